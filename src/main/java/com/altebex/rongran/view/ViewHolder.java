/*
 * An adapter's getView passes its convertView to get. The first time, get inflates the row and
 * stores the holder as the row's tag. For a recycled row it returns that tag with the new
 * position. getView(id) then looks up each child with findViewById only once per row.
 */
package com.altebex.rongran.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Holds a list row and caches the child views looked up in it. */
public class ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<View>();
        mPosition = position;
        // attachToRoot is false, so the parent's layout params apply while the adapter still adds
        // the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is how get finds the holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // convertView must have been made by this class, because a row without a holder tag fails
        // here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // The cache assumes that the row's view tree never changes. A null lookup is stored
            // but tried again on the next call.
            mViews.put(viewId, view);
        }
        // The unchecked cast means a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
