/*
 * Exposes a single show() call, so callers need not know the implementing type.
 */
package com.evravex.interfaces;

public interface IntroDialogAccess {
	void show();
}
