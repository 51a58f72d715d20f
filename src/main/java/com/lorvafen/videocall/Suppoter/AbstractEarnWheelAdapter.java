package com.lorvafen.videocall.Suppoter;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the item views of a {@link WheelView}. */
public abstract class AbstractEarnWheelAdapter {

    /**
     * The number of items; WheelView shows nothing and binds no views while this is zero.
     */
    public abstract int getItemsCount();

    /** Returns the view of item index, reusing convertView when it is not null. */
    public abstract View getItem(int index, View convertView, ViewGroup parent);
}
