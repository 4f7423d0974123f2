/*
 * Loads the user's order history and hands it to the orders fragment. setView stores the fragment
 * and immediately calls getMyOrders. That call fetches orders by the stored phone number off the
 * main thread, then showMyOrder sorts them newest first and fills the list; onRefresh repeats the
 * same fetch. getDataMyOrders and getIikoGetHistoryOrdersUser query two other order sources, each
 * with its own progress handling. Each fetch uses the fragment reference, so setView must run
 * first. unbindView disposes the DisposableManager subscriptions and the separately held history
 * subscription.
 */
package com.galmevio.shifu.presenter.impl;

import android.text.TextUtils;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers;
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster;
import com.galmevio.shifu.data.net.rxjava.DisposableManager;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.data.utils.UrlUtil;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceIikoHistoryOrdersUser.IikoHistoryOrdersUser;
import com.galmevio.shifu.domain.model.poster.pojo.myOrders.Response;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersChildModel;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersParentModel;
import com.galmevio.shifu.view.fragment.impl.MyOrdersFragment;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MyOrdersPresenter implements BasePresenter<MyOrdersFragment> {


    /**
     * Cleared by unbindView and at the start of each getIikoGetHistoryOrdersUser call.
     */
    private List<MyOrdersParentModel> myOrdersParentModels = new ArrayList<>();
    private MyOrdersFragment myOrdersFragment;
    private BasketUseCase mBasketUseCase;
    private String TAG = "TAG";
    /**
     * Holds the current spot's orders between the list response and the per-order product requests
     * in getDataMyOrders.
     */
    private List<Response> responseMyOrders;
    /**
     * Kept outside DisposableManager, so unbindView disposes it on its own.
     */
    private Disposable disposableIikoOrders;
    private IPreferencesManager mPreferencesManager;
    /**
     * Resolved from the Kodein container when the presenter is constructed, like the two fields
     * below.
     */
    private APIIikoObservers apiIiko = KodeinX.kodein.Instance(TypesKt.TT(APIIikoObservers.class), null);

    protected IDataRepository mDataRepository = KodeinX.kodein.Instance(TypesKt.TT(IDataRepository.class), null);
    protected APIInterfacePoster mApiPosterObservers = KodeinX.kodein.Instance(TypesKt.TT(APIInterfacePoster.class), null);

    public MyOrdersPresenter(BasketUseCase basketUseCase, IPreferencesManager preferencesManager) {
        this.mBasketUseCase = basketUseCase;
        this.mPreferencesManager = preferencesManager;
    }

    public IPreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }

    public BasketUseCase getBasketUseCase() {
        return mBasketUseCase;
    }

    /**
     * An empty or null phone number skips the request entirely, so no progress indicator is shown.
     */
    public void getMyOrders() {
        if (!TextUtils.isEmpty(mPreferencesManager.getUserNumber())) {
            myOrdersFragment.showProgress();
            // Registered with DisposableManager so that unbindView cancels it if the view goes
            // away mid-request.
            DisposableManager.add(mDataRepository.getMyOrders(mPreferencesManager.getUserNumber())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(order -> {
                        myOrdersFragment.hideProgress();
                        showMyOrder(order);
                    }, throwable -> {
                        // On failure the error is logged locally and sent to crash reporting, and
                        // the list already shown stays unchanged.
                        AppLogger.e(throwable);
                        AppLogger.toCrashlytics(throwable);
                        myOrdersFragment.hideProgress();
                    }));
        }
    }

    protected void showMyOrder(List<MyOrdersParentModel> orders) {
        // newest orders first
        Collections.sort(orders, (o1, o2) -> {
            // A positive difference puts o1 after o2; with o1 dated 100 and o2 dated 200, diff is
            // 100, so o2 (newer) comes first.
            long diff = o2.getDate() - o1.getDate();
            return Long.valueOf(diff).compareTo(0L);
        });
        myOrdersFragment.hideProgress();
        myOrdersFragment.fillRecyclerView(orders);
    }

    public void getDataMyOrders() {
        myOrdersFragment.showProgress();
        if (mPreferencesManager.getUser().isAuthorized()) {
            Calendar calendarEnd = Calendar.getInstance();
            Calendar calendarBEgin = Calendar.getInstance();
            // Calendar is lenient by default, so month index 0 (January) minus 2 rolls back to
            // November of the previous year.
            calendarBEgin.set(Calendar.MONTH, calendarBEgin.get(Calendar.MONTH) - 2);
            long timeBegin = calendarBEgin.getTimeInMillis();
            DisposableManager.add(mApiPosterObservers.getMyOrders(getUserId(), getDate(timeBegin), getDate(calendarEnd.getTimeInMillis()))
                    .doOnSubscribe(disposable -> {
                        // Resets the list on every subscription, so a repeated call never mixes in
                        // orders from an earlier run.
                        responseMyOrders = new ArrayList<>();

                    })
                    .doOnError(Throwable::printStackTrace)
                    .doOnComplete(() -> {
                        // doOnComplete runs after the subscriber's onNext has handled the
                        // response, so this loop sees the filtered list built below.
                        for (int i = 0; i < responseMyOrders.size(); i++) {
                            // Captures this iteration's order so each product callback is paired
                            // with the order it was requested for.
                            Response r = responseMyOrders.get(i);

                            // Starts one product request per order; a transaction id that is not
                            // numeric throws NumberFormatException here.
                            DisposableManager.add(mApiPosterObservers.getTransactionProducts(Integer.parseInt(responseMyOrders.get(i).getTransactionId()))
                                    .doOnError(Throwable::printStackTrace)
                                    .subscribe(responseTransactionProducts -> {

                                        List<MyOrdersChildModel> myOrdersChildModelList = new ArrayList<>();
                                        for (int v = 0; v < responseTransactionProducts.getResponse().size(); v++) {
                                            myOrdersChildModelList.add(new MyOrdersChildModel(responseTransactionProducts.getResponse().get(v).getPayedSum(),
                                                    responseTransactionProducts.getResponse().get(v)));
                                        }

                                        putProducts(myOrdersChildModelList, r);
                                        myOrdersFragment.hideProgress();
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        myOrdersFragment.hideProgress();
                                    }));
                        }
                        // Hides progress as soon as the product requests are started, before they
                        // finish; each finishing request hides it again.
                        myOrdersFragment.hideProgress();
                    })
                    .subscribe(responseOrdersList -> {
                        responseMyOrders = new ArrayList<>();
                        for (int i = 0; i < responseOrdersList.getResponse().size(); i++) {
                            // Keeps only orders whose spot id equals the current spot from
                            // Constants, compared with equals.
                            if (responseOrdersList.getResponse().get(i).getSpotId().equals(getCityId())) {
                                responseMyOrders.add(responseOrdersList.getResponse().get(i));
                            }
                        }
                        myOrdersFragment.hideProgress();
                    }, throwable -> {
                        throwable.printStackTrace();
                        myOrdersFragment.hideProgress();
                    }));            }
    }

    private void putProducts(List<MyOrdersChildModel> myOrdersChildModelList, Response responseMyOrders) {

    }

    /**
     * Formats in the device's default time zone, so 0 ms yields "1970-01-01" only in UTC-or-later
     * zones.
     */
    private String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public String getUserId() {
        return mPreferencesManager.getUser().getId();
    }

    private String getCityId() {
        return Constants.Companion.getInstance().getSpotId();
    }

    @Override
    public void setView(MyOrdersFragment view) {
        this.myOrdersFragment = view;
        // Binding the view triggers the first load, so callers need not call getMyOrders
        // separately.
        getMyOrders();
    }

    @Override
    public void unbindView() {
        DisposableManager.dispose();
        myOrdersParentModels.clear();
        if (disposableIikoOrders != null) {
            disposableIikoOrders.dispose();
        }
    }

    public void onRefresh() {
        getMyOrders();
    }

    public void getIikoGetHistoryOrdersUser() {
        myOrdersFragment.showProgress();
        myOrdersParentModels.clear();
        // The request URL combines the stored token, the configured organization and the user's
        // phone number.
        apiIiko.getIikoHistoryOrdersUserObservable(UrlUtil.Companion.iikoGetHistoryOrdersUserUrl(mPreferencesManager.getTokenIiko(), Constants.Companion.getInstance().getOrganizationIiko(),
                mPreferencesManager.getUserNumber()))
                .subscribe(new Observer<IikoHistoryOrdersUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription so unbindView can cancel it.
                        disposableIikoOrders = d;
                    }

                    @Override
                    public void onNext(IikoHistoryOrdersUser hist) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        myOrdersFragment.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        myOrdersFragment.hideProgress();
                    }
                });
    }
}
