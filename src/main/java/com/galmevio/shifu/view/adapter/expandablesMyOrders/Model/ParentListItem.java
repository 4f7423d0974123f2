package com.galmevio.shifu.view.adapter.expandablesMyOrders.Model;

import java.util.List;

/** A group row of an expandable list and the child rows it shows when expanded. */
public interface ParentListItem {
    /**
     * May return null, which the adapter treats as no children.
     */
    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
