/*
 * Order-accepted screen that hosts one fragment built by the shared FragmentFactory and calls
 * MainActivity.cancelBasketPush when it is created. Back navigation does not return to earlier
 * screens. Instead it restarts MainActivity as the root of a new task.
 */
package com.galmevio.shifu.view.activity.impl;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.view.activity.base.LocaleActivity;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory;

public class OrderAcceptedActivity extends LocaleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_accepted);

        // Adds the fragment only when the manager holds none, so a fragment restored after
        // recreation is not added a second time.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            FragmentFactory mFragmentFactory = KodeinX.kodein.Instance(TypesKt.TT(FragmentFactory.class), null);
            // 39 is the factory's order-accepted fragment type
            BaseFragment orderAcceptedFragment =
                    mFragmentFactory.createFragment(39);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that this add may not be restored later.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, orderAcceptedFragment)
                    .commitAllowingStateLoss();
        }

        MainActivity.cancelBasketPush(this);
    }

    public void startMainActivity() {
        Intent mainIntent = new Intent(OrderAcceptedActivity.this, MainActivity.class);
        // The two flags are separate bits, so adding them gives the same value as OR-ing them;
        // together they clear the current task and make MainActivity its new root.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void onBackPressed() {
        startMainActivity();
    }
}
