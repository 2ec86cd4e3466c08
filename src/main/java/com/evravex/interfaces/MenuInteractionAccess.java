package com.evravex.interfaces;

/**
 * Interface for a class that can check and change the state of a menu
 *
 */
public interface MenuInteractionAccess {
	
	/**
	 * Open and enabled are queried as two separate states of the menu.
	 */
	boolean isOpen();
	boolean isEnable();
	void enableMenu();
	void disableMenu();
}
