/*
 * Lets a holder hand out its support-library FragmentManager to other code.
 */
package com.evravex.interfaces;

import android.support.v4.app.FragmentManager;

public interface FragmentManagerAccess {
	FragmentManager getSupportFragmentManager();
}
