/*
 * Base holder for the child rows of ExpandableRecyclerAdapter; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
