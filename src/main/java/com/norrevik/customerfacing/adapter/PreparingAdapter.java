/*
 * Shows the FoodItem list of orders being prepared in a RecyclerView, one StoreItemViewHolder per
 * row. The list is the caller's own object, held by reference, so changes to it only appear after
 * the caller notifies the adapter. onBindViewHolder binds the item at the given position.
 */
package com.norrevik.customerfacing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norrevik.customerfacing.model.FoodItem;
import com.norrevik.customerfacing.viewholder.StoreItemViewHolder;

import java.util.ArrayList;

/**
 * Rows of the orders being prepared.
 */
public class PreparingAdapter extends RecyclerView.Adapter<StoreItemViewHolder> {

    private final Context context;
    private final ArrayList<FoodItem> items;

    public PreparingAdapter(Context context, ArrayList<FoodItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent and viewType are unused: every row is the same kind of holder, built from the
        // adapter's own context.
        return StoreItemViewHolder.create(context, LayoutInflater.from(context), false);
    }

    @Override
    public void onBindViewHolder(StoreItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
