/*
 * Presenter for an about-us screen that reads everything from the injected Constants. setView
 * stores the view, then pushes phone numbers, store addresses, fallback working hours and either a
 * delivery-zone web page or a native map setup. Later view events come back through the other
 * methods: the map becoming ready places stores on it, a phone tap asks for confirmation, and a
 * confirmed call optionally logs an analytics event before opening a call or the dialer. Every
 * callback uses mContract, so setView has to run first.
 */
package com.galmevio.shifu.presenter.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.DeliveryTerminal;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.base.IAboutUsFragmentPresenter;
import com.galmevio.shifu.presenter.contracts.AboutUsContract;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Observable;

public class AboutUsFragmentPresenter implements IAboutUsFragmentPresenter {
    protected Context mContext = KodeinX.kodein.Instance(TypesKt.TT(Context.class), null);
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected GoogleAnalytics mGoogleAnalytics = KodeinX.kodein.Instance(TypesKt.TT(GoogleAnalytics.class), null);

    private AboutUsContract mContract;

    @Override
    public void unbindView() {

    }

    @Override
    public void setView(AboutUsContract view) {
        mContract = view;
        mContract.showPhoneNumbers(mConstants.getPhone());

        mContract.showAddresses(mConstants.getPointStoreList());

        // Looks for the first store that has working hours. When none does, the filtered stream is
        // empty, firstOrError errors, and onErrorReturn shows the city-wide hours instead. For
        // example, stores A and B both with null hours lead to showWorkHoursForCity. When a store
        // does have hours, this chain shows nothing. No scheduler is set, so it runs synchronously
        // inside setView.
        Observable.fromIterable(mConstants.getPointStoreList())
                .filter(terminal -> terminal.getWorkingHours() != null)
                .firstOrError()
                .onErrorReturn(throwable -> {
                    mContract.showWorkHoursForCity(mConstants.getWorkingHours());
                    return new DeliveryTerminal();
                })
                .subscribe();

        // A non-empty delivery-zone value is shown as a web page; otherwise the native map is set
        // up, and the view is expected to call onMapReady when it is ready.
        if (!TextUtils.isEmpty(mConstants.getMapDeliveryZone())) {
            mContract.showWebPage(mConstants.getMapDeliveryZone());
        } else {
            mContract.setupMap();
        }
    }

    @Override
    public void onMapReady() {
        mContract.showAddressesOnMap(mConstants.getPointStoreList());
    }

    @Override
    public void onPhoneItemClick(@NonNull String phone) {
        mContract.showCallConfirmation(phone);
    }

    @Override
    public void onCallConfirmed(@NonNull String number) {
        // The event is only sent when the configuration flag allows it, and a new tracker is
        // created for each call.
        if (mConstants.isSaveStatisticToGAI()) {
            Tracker tracker = mGoogleAnalytics.newTracker(mConstants.getAnalyticsId());
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("default")
                    .setAction("call")
                    .build());
        }

        Intent intent;
        // ACTION_CALL dials straight away and needs CALL_PHONE granted; without that permission
        // ACTION_DIAL only opens the dialer with the number filled in.
        boolean permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (permissionCheck) {
            intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + number));
        } else {
            intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number));
        }
        // mContext comes from the container rather than an Activity, and starting an activity from
        // a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBtnCloseClick() {
        mContract.close();
    }

    @Override
    public void onMapImageClick() {
        // The store coordinate object is passed as a page to show through its toString form.
        mContract.showWebPage(mConstants.getMapCoordinateStore().toString());
    }
}
