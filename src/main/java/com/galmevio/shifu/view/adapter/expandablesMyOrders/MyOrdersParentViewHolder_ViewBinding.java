/*
 * Binds and clears the two ButterKnife fields of MyOrdersParentViewHolder. The constructor finds
 * both views in the row and stores them in the target. unbind() nulls them and throws
 * IllegalStateException if called a second time.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public class MyOrdersParentViewHolder_ViewBinding implements Unbinder {

    private MyOrdersParentViewHolder target;

    public MyOrdersParentViewHolder_ViewBinding(MyOrdersParentViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // field description goes into that error message.
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mTvStatus'", TextView.class);
        target.mBtnBuyContainer = Utils.findRequiredView(source, R.id.btn_buy_container, "field 'mBtnBuyContainer'");
    }

    @Override
    public void unbind() {
        MyOrdersParentViewHolder target = this.target;
        // The target is cleared on the first unbind, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTvStatus = null;
        target.mBtnBuyContainer = null;
    }
}
