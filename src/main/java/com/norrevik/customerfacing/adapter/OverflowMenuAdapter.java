/*
 * Feeds ContextMenuItem rows to an Android list through BaseAdapter. setItems supplies the list,
 * and getCount and getItem read from it. getView builds a fresh ContextMenuViewHolder on each
 * call, which inflates, binds and returns the row view.
 */
package com.norrevik.customerfacing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrevik.customerfacing.model.ContextMenuItem;
import com.norrevik.customerfacing.viewholder.ContextMenuViewHolder;

import java.util.ArrayList;

/**
 * Rows of an OverflowMenu, one ContextMenuViewHolder each.
 */
public class OverflowMenuAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied. It stays null until setItems runs, so setItems must be called
     * before the list first asks for its count.
     */
    private ArrayList<ContextMenuItem> items;

    public OverflowMenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<ContextMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContextMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created on every row request; none is kept between calls.
        ContextMenuViewHolder holder = new ContextMenuViewHolder(context);
        holder.inflateView(0, convertView, parent, LayoutInflater.from(context));
        holder.bind(getItem(position));
        return holder.getView();
    }
}
