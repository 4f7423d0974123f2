/*
 * Screen that lists stored push notifications. It inflates the list layout, binds its views, and
 * sets up the toolbar, content offset and RecyclerView before attaching itself to a presenter
 * taken from the Kodein container. The public show and hide methods pass items to the adapter or
 * toggle the progress bar. The presenter is detached in onDestroy, and the toolbar's back event
 * finishes the activity.
 */
package com.galmevio.shifu.view.activity.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.base.INotificationListPresenter;
import com.galmevio.shifu.view.activity.base.BaseActivity;
import com.galmevio.shifu.view.adapter.adapters.NotificationListAdapter;
import com.galmevio.shifu.view.adapter.decoration.ItemNotificationDecoration;
import com.galmevio.shifu.view.customView.FlexibleToolbar;
import com.galmevio.shifu.view.utils.ResourcesHelper;

import java.util.List;

public class NotificationListActivity extends BaseActivity
implements FlexibleToolbar.OnToolbarEventObserver {

    @BindView(R.id.flexibleToolBar)
    FlexibleToolbar mFlexibleToolbar;
    @BindView(R.id.contentContainer)
    FrameLayout mContent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_list_empty)
    AppCompatImageView mImageListEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Resolved from KodeinX.kodein when the field is initialised, so the container must be ready
     * when the activity object is constructed.
     */
    protected INotificationListPresenter mPresenter =
            KodeinX.kodein.Instance(TypesKt.TT(INotificationListPresenter.class), null);
    protected FirebaseAnalytics mFirebaseAnalytics =
            KodeinX.kodein.Instance(TypesKt.TT(FirebaseAnalytics.class), null);
    /**
     * Created in setupUi, so showNotificationList only works after onCreate has run.
     */
    NotificationListAdapter mAdapter;

    public NotificationListActivity() {
        super(new AppCompatActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification_list);
        // Binding must come after setContentView so the bound ids exist, and before setupUi, which
        // uses the bound views.
        ButterKnife.bind(this);
        setupUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in setupUi.
        mPresenter.detachView();
    }

    @Override
    protected void setupUi() {
        mFlexibleToolbar.setTextStyle(
                getString(R.string.back),
                getString(R.string.fragment_notification_list_title),
                ""
        );
        mFlexibleToolbar.setOnToolbarEventObserver(this);
        // Gives the content a top margin equal to the toolbar's height so it starts below the
        // toolbar; the cast requires mContent's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.topMargin = ResourcesHelper.getToolbarSize(this);
        mContent.setLayoutParams(params);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new NotificationListAdapter());
        mRecyclerView.addItemDecoration(new ItemNotificationDecoration());
        // Attaching last means the presenter finds the list, adapter and toolbar already set up.
        mPresenter.attachView(this);
        mFirebaseAnalytics.logEvent("wishlist", null);
    }

    public void showListEmptyMessage() {

    }

    public void showNotificationList(List<PushNotification> items) {
        mAdapter.setItems(items);
    }

    public void showProgressIndicator() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressIndicator() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onToolbarItemClick(int eventType) {
        // 1 is the toolbar's back item
        if (eventType == 1) {
            // Closes this screen and returns to the activity that started it.
            finish();
        }

    }

}
