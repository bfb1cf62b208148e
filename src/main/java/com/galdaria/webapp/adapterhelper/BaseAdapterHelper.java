/*
 * Wraps one inflated list row and stores itself in the row's tag, so a recycled convertView leads
 * straight back to its helper without inflating again. The setters return the helper for chaining
 * and look the child view up on each call.
 */
package com.galdaria.webapp.adapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseAdapterHelper {
    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been created by this helper, or the tag cast fails; parent
     * only supplies layout params, because the row is not attached to it.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        ((TextView) convertView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ((ImageView) convertView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
