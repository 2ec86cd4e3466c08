package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3 Graph user (com.facebook.model.GraphUser), which no registry
 * serves: the fields the app reads.
 */
public interface GraphUser extends GraphObject {
    String getId();

    String getFirstName();

    String getLastName();

    String getUsername();

    String getBirthday();

    GraphLocation getLocation();
}
