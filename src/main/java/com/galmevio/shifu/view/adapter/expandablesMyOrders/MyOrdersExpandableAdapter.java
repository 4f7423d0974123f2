/*
 * Adapts a list of order parents, each with product children, into an expandable RecyclerView. The
 * base ExpandableRecyclerAdapter decides when to create and bind each row. This class inflates the
 * parent or child layout and casts the item to its model before handing it to the matching
 * holder's bind. The context and BasketUseCase given at construction are passed to every holder,
 * so all rows share one basket.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.Model.ParentListItem;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersChildModel;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel;

import java.util.List;

public class MyOrdersExpandableAdapter extends ExpandableRecyclerAdapter<MyOrdersParentViewHolder, MyOrdersChildViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private BasketUseCase basketUseCase;

    public MyOrdersExpandableAdapter(List<? extends ParentListItem> parentItemList, Context context, BasketUseCase basketUseCase) {
        super(parentItemList);

        mContext = context;
        this.basketUseCase = basketUseCase;
    }

    @Override
    public MyOrdersParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {

        // The inflater is recreated from the stored context on each creation call, so it does not
        // depend on which create method runs first.
        mLayoutInflater = LayoutInflater.from(mContext);

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View parentView = mLayoutInflater.inflate(R.layout.item_list_parent, parentViewGroup, false);

        return new MyOrdersParentViewHolder(parentView, basketUseCase, mContext);
    }

    @Override
    public MyOrdersChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {

        mLayoutInflater = LayoutInflater.from(mContext);

        View childView = mLayoutInflater.inflate(R.layout.item_list_child, childViewGroup, false);

        return new MyOrdersChildViewHolder(childView, mContext);
    }

    @Override
    public void onBindParentViewHolder(MyOrdersParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // The parent list must hold only MyOrdersParentModel items, or this cast throws
        // ClassCastException.
        MyOrdersParentModel parentModel = (MyOrdersParentModel) parentListItem;

        parentViewHolder.bind(parentModel);
    }

    @Override
    public void onBindChildViewHolder(MyOrdersChildViewHolder childViewHolder, int position, Object childListItem) {

        // Children likewise must be MyOrdersChildModel instances. The adapter's context, not the
        // row's, is passed in for resource lookups.
        MyOrdersChildModel model = (MyOrdersChildModel) childListItem;

        childViewHolder.bind(model, mContext);
    }
}
