package com.evravex.fragments.popular;

import android.support.v4.app.Fragment;

/**
 * Empty page the FragmentTabHost of PopularFragment instantiates for each tab. It has no view:
 * PopularFragment adds the real pages itself and shows or hides them.
 */
public class DummyBaseContainerFragment extends Fragment {

}
