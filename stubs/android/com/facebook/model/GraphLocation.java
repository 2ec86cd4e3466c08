package com.facebook.model;

/**
 * Stand-in for the Facebook SDK 3 Graph location (com.facebook.model.GraphLocation), which no
 * registry serves. The app reads its properties through GraphObject.
 */
public interface GraphLocation extends GraphObject {
}
