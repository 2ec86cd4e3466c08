/*
 * Named ArrayList subtype holding Event objects.
 */
package com.evravex.model.coteriesapi.events;

import java.util.ArrayList;

public class Events extends ArrayList<Event> {

}
