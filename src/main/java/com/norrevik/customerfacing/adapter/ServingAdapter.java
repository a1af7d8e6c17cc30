/*
 * Shows the FoodItem list of orders ready to serve in a RecyclerView, one ServingItemViewHolder
 * per row. The caller's list is held by reference, so the caller changes it and then notifies the
 * adapter.
 */
package com.norrevik.customerfacing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norrevik.customerfacing.model.FoodItem;
import com.norrevik.customerfacing.viewholder.ServingItemViewHolder;

import java.util.ArrayList;

/**
 * Rows of the orders ready to serve.
 */
public class ServingAdapter extends RecyclerView.Adapter<ServingItemViewHolder> {

    private final Context context;
    private final ArrayList<FoodItem> items;

    public ServingAdapter(Context context, ArrayList<FoodItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ServingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType and parent play no part in creating it.
        return ServingItemViewHolder.create(context, LayoutInflater.from(context), false);
    }

    @Override
    public void onBindViewHolder(ServingItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
