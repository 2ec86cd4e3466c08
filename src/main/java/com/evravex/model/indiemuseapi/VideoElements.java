/*
 * Gives a list of VideoElement elements its own named type, adding no behavior.
 */
package com.evravex.model.indiemuseapi;

import java.util.ArrayList;

public class VideoElements extends ArrayList<VideoElement> {

}
