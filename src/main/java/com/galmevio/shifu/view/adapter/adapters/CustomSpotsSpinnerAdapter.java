/*
 * Spinner adapter that shows a list of DeliveryId points. It inflates a new custom_spinner_items
 * row on every getView call and fills it through SpinnerHolder.
 */
package com.galmevio.shifu.view.adapter.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko.DeliveryId;
import com.galmevio.shifu.view.adapter.viewHolder.SpinnerHolder;

import java.util.ArrayList;

public class CustomSpotsSpinnerAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<DeliveryId> pointsStore;

    public CustomSpotsSpinnerAdapter(FragmentActivity fragmentActivity, ArrayList<DeliveryId> pointsStore) {
        mActivity = fragmentActivity;
        this.pointsStore = pointsStore;
    }

    @Override
    public int getCount() {
        return pointsStore.size();
    }

    @Override
    public Object getItem(int i) {
        return pointsStore.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All positions share id 0, so selection is identified by position or by getItem.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No view reuse: each call inflates again without a parent, so root layout parameters are
        // dropped.
        view = LayoutInflater.from(mActivity).inflate(R.layout.custom_spinner_items, null);
        DeliveryId element = pointsStore.get(i);
        // SpinnerHolder gets the new view and its entry; the instance itself is discarded.
        new SpinnerHolder(view, element);
        return view;
    }
}
