/*
 * Wires the share button of an ActionShareViewHolder to the interface's navigate callback and
 * toggles whether it is shown. initializeViewHolder must run before initialize or hide, because
 * both use the share view it fills.
 */
package com.evravex.controller;

import android.view.View;

import com.evravex.view.ActionShareViewHolder;

public class ActionShareViewController {

    private ActionShareViewHolder       actionShareViewHolder = new ActionShareViewHolder();
    private ActionShareViewControllerInterface   mInterface;

    public static interface ActionShareViewControllerInterface {
        void navigate();
    }

    public ActionShareViewController(ActionShareViewControllerInterface _interface) {
        mInterface = _interface;
    }

    public void initializeViewHolder(View _v) {
        actionShareViewHolder.fill(_v);
    }

    public void initialize() {

        actionShareViewHolder.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mInterface.navigate();
            }
        });
    }

    public void hide(boolean _hide) {
        if (_hide) {
            // GONE also removes the button's layout space, unlike INVISIBLE.
            actionShareViewHolder.share.setVisibility(View.GONE);
        } else {
            actionShareViewHolder.share.setVisibility(View.VISIBLE);
        }
    }

}
