package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3 Graph object (com.facebook.model.GraphObject), which no
 * registry serves. No request succeeds here, so none is ever made.
 */
public interface GraphObject {
    Object getProperty(String propertyName);
}
