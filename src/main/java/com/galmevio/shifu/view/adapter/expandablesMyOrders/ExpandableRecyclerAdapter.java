/*
 * Flattens groups into one row list for a RecyclerView. mItems holds each parent, followed by its
 * children while it is expanded, and mExpanded records which parents are open. The row type
 * depends on whether an item is a ParentListItem. A click on a parent holder reaches toggle, which
 * splices that parent's children into or out of mItems and sends range notifications for only
 * those rows.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmevio.shifu.view.adapter.expandablesMyOrders.Model.ParentListItem;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder.ChildViewHolder;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups: each parent row is followed by its child rows while it is
 * expanded.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Child objects must not implement ParentListItem themselves, or they would be taken for
     * parent rows.
     */
    private final List<Object> mItems = new ArrayList<>();
    /**
     * Expanded state lives here, not in the recycled holders. Lookups use equals, so two equal
     * parents share one state.
     */
    private final List<ParentListItem> mExpanded = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        for (ParentListItem parent : parentItemList) {
            mItems.add(parent);
            if (parent.isInitiallyExpanded()) {
                mExpanded.add(parent);
                mItems.addAll(children(parent));
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    /**
     * A null child list is treated as empty, so expanding or collapsing that parent touches zero
     * rows.
     */
    private static List<?> children(ParentListItem parent) {
        List<?> children = parent.getChildItemList();
        return children == null ? new ArrayList<>() : children;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof ParentListItem ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(parent);
            // The toggle listener is attached once for each created holder, and a recycled holder
            // keeps it.
            holder.setOnToggleListener(this::toggle);
            return holder;
        }
        return onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        if (item instanceof ParentListItem) {
            PVH parentHolder = (PVH) holder;
            // The holder's flag is reset from mExpanded on every bind, because a recycled holder
            // may still carry another parent's state.
            parentHolder.setExpanded(mExpanded.contains(item));
            onBindParentViewHolder(parentHolder, position, (ParentListItem) item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private void toggle(int position, boolean expand) {
        // A holder that is no longer bound reports position -1, and such calls are ignored here.
        if (position < 0 || !(mItems.get(position) instanceof ParentListItem)) return;
        ParentListItem parent = (ParentListItem) mItems.get(position);
        List<?> children = children(parent);
        // Example: with rows [A, B] and A holding two children, expanding A at position 0 inserts
        // them at 1 and 2, giving [A, a1, a2, B]. Collapsing A then clears subList(1, 3).
        if (expand && !mExpanded.contains(parent)) {
            mExpanded.add(parent);
            mItems.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else if (!expand && mExpanded.remove(parent)) {
            // Assumes the children sit directly after their parent and that their count has not
            // changed since expansion.
            mItems.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
    }
}
