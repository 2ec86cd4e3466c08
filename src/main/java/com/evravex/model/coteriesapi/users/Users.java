/*
 * Gives a list of User elements its own named type, adding no behavior.
 */
package com.evravex.model.coteriesapi.users;

import com.evravex.model.coteriesapi.base.User;

import java.util.ArrayList;

public class Users extends ArrayList<User> {

}
