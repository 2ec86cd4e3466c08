/*
 * ArrayAdapter base that passes resource 0 because subclasses inflate their own rows. setDatas
 * replaces the whole content in one call.
 */
package com.evravex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class GenericAdapter<T> extends ArrayAdapter<T> {

    public GenericAdapter(Context _context) {
        super(_context, 0);
    }

    public void setDatas(List<T> _datas) {
        clear();
        addAll(_datas);
    }

    /**
     * Returns no view, so each concrete adapter must override it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public static interface ViewBuilder {
        View getView(int position, View convertView, ViewGroup parent);
    }
}
