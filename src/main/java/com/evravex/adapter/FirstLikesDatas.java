/*
 * Shows a list of users as circular profile pictures. Each row keeps its
 * UserCirclePictureViewController in the view tag, so a recycled row reuses that controller and
 * only rebinds the picture and premium flag.
 */
package com.evravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.R;
import com.evravex.controller.UserCirclePictureViewController;
import com.evravex.interfaces.DownloadImageInterface;
import com.evravex.model.coteriesapi.base.User;

public class FirstLikesDatas extends GenericAdapter<User> {

    private DownloadImageInterface mInterface;

    public FirstLikesDatas(Context _context, DownloadImageInterface _interface) {
        super(_context);
        mInterface = _interface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserCirclePictureViewController viewController;
        // A new row is inflated and its controller bound to it once. Later passes fetch that
        // controller from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_liked, parent, false);
            viewController = new UserCirclePictureViewController(getContext(), mInterface);
            viewController.initializeViewHolder(convertView);
            convertView.setTag(viewController);
        } else {
            viewController = (UserCirclePictureViewController)convertView.getTag();
        }

        User user = getItem(position);
        // getPremium() must be non-null, because it is unboxed here.
        viewController.initialize(user.getProfile_image(), user.getPremium().booleanValue());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the user id, so two users whose ids hash alike share an id,
        // which hasStableIds relies on.
        return getItem(position).getId().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
