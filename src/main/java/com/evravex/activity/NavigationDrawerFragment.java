/*
 * Side drawer menu whose rows open the app's main screens. onCreateView wires each row.
 * onActivityCreated then binds this fragment to the host activity's DrawerLayout and action bar
 * through an ActionBarDrawerToggle. Menu navigation closes the drawer, raises the static
 * navigationFromMenu flag and forwards the request to the host activity, which must implement
 * Navigation and, for the profile row, be a MainActivity. setEnable may be called before the
 * layout is bound: the value is kept in mEnable and applied at the end of onActivityCreated.
 */
package com.evravex.activity;

import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.fragments.LinksFragment;
import com.evravex.fragments.event.EventsFragment;
import com.evravex.fragments.popular.PopularFragment;
import com.evravex.fragments.post.FeedPostsFragment;
import com.evravex.fragments.user.ProfileFragment;
import com.evravex.interfaces.Navigation;
import com.evravex.listener.SimpleActionListener;
import com.evravex.model.coteriesapi.users.UserProfileInfos;

/**
 * The side menu: opens the screens that enable the menu, without their page animation.
 */
public class NavigationDrawerFragment extends Fragment implements Navigation {

    /** Set before a menu navigation; the entered screen clears it in onCreateAnimation. */
    public static boolean navigationFromMenu = false;

    /**
     * Null until onActivityCreated, so every method that touches it checks for null first.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Wanted drawer state, kept even while mDrawerLayout is still null.
     */
    private boolean mEnable = true;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View view = _inflater.inflate(R.layout.fragment_navigation_drawer, _container, false);
        view.findViewById(R.id.drawer_dashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                close();
                // Popping with a null name and the inclusive flag empties the whole back stack,
                // leaving the root screen; this path does not set navigationFromMenu.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        // Each SimpleActionListener gets this fragment as its Navigation, the target screen class
        // and optional arguments.
        view.findViewById(R.id.drawer_feed).setOnClickListener(new SimpleActionListener(this, FeedPostsFragment.class, FeedPostsFragment.newArgs(true, null)));
        view.findViewById(R.id.drawer_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                // Casts the host to MainActivity; with no logged-in user the arguments stay null.
                UserProfileInfos user = ((MainActivity) getActivity()).getLoggedInformations().getUserInfos();
                Bundle args = user == null ? null : ProfileFragment.newArgs(user, true, true);
                new SimpleActionListener(NavigationDrawerFragment.this, ProfileFragment.class, args).onClick(_v);
            }
        });
        view.findViewById(R.id.drawer_popular).setOnClickListener(new SimpleActionListener(this, PopularFragment.class));
        view.findViewById(R.id.drawer_events).setOnClickListener(new SimpleActionListener(this, EventsFragment.class));
        view.findViewById(R.id.drawer_links).setOnClickListener(new SimpleActionListener(this, LinksFragment.class));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle _savedInstanceState) {
        super.onActivityCreated(_savedInstanceState);
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        // Toggle and layout are assigned together, so the toggle is non-null whenever the layout
        // is.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer so its indicator follows the open or closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        // Aligns the indicator with the drawer's current state right after binding.
        mDrawerToggle.syncState();
        // Applies a value that setEnable stored before the layout existed.
        setEnable(mEnable);
    }

    @Override
    public void navigate(Class<?> _fragmentTo, Bundle _bundle) {
        close();
        // Static, so it is shared by every screen and stays raised until the entered screen clears
        // it.
        navigationFromMenu = true;
        ((Navigation) getActivity()).navigate(_fragmentTo, _bundle);
    }

    public boolean isOpen() {
        // Reports closed before onActivityCreated has bound the layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public boolean isEnable() {
        return mEnable;
    }

    /** Without the menu the drawer stays closed and the home button goes back. */
    public void setEnable(boolean _enable) {
        mEnable = _enable;
        // Before binding, only mEnable changes; onActivityCreated applies it later.
        if (mDrawerLayout != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(_enable);
            mDrawerLayout.setDrawerLockMode(_enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /** Opens or closes the drawer on the home button while the menu is enabled. */
    public boolean onHomeSelected(MenuItem _item) {
        // Returns false before binding, so the caller handles the item itself.
        return mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(_item);
    }

    private void close() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
