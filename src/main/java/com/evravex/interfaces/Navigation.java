package com.evravex.interfaces;

import android.os.Bundle;

/**
 * Interface for fragment that make change of the current shown fragment
 *
 */
public interface Navigation {
	/**
	 * bundle holds data for the new fragment; SimpleActionListener never passes null here.
	 */
	void navigate(Class<?> fragmentTo, Bundle bundle);
}
