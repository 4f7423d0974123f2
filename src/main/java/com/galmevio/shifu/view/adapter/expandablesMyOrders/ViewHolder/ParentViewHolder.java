/*
 * Holds one group row's expanded flag. On a click it flips the flag, calls the subclass hook, and
 * then passes the holder's current position to the adapter listener. The adapter rewrites the flag
 * on every bind.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A group row: a click on it expands or collapses its children. */
public class ParentViewHolder extends RecyclerView.ViewHolder {
    private boolean mExpanded;
    private OnToggleListener mListener;

    public interface OnToggleListener {
        void onToggle(int adapterPosition, boolean expand);
    }

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> {
            boolean expand = !mExpanded;
            setExpanded(expand);
            onExpansionToggled(expand);
            // The listener is optional; without one, a click changes only the local flag and the
            // hook.
            if (mListener != null) mListener.onToggle(getAdapterPosition(), expand);
        });
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** Called after a click with the new state. */
    public void onExpansionToggled(boolean expanded) {
    }
}
