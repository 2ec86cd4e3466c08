/*
 * Declares an empty class with no fields or methods.
 */
package com.evravex.util.view;

public class LoaderFooterManager {
}
