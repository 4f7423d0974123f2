/*
 * Shows the basket's ordered products in a vertical list. Its adapter is built from the
 * presenter's purchases and basket use case, and taps on a product's change control go back to the
 * presenter. EventBus events drive updates: a clear event empties the presenter and adapter, a
 * product-added event redraws the list, and a total-sum change pushes the current sum and
 * free-delivery limit to the adapter. Each resume rebuilds the adapter and subscribes to the
 * constants flow for the limit. Pause disposes that subscription, and the bus registration lasts
 * until onDestroyView.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.presenter.impl.OrdersBasketPresenter;
import com.galmevio.shifu.view.adapter.adapters.BasketProductListAdapter;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.event_manager.callback.EventClearBusket;
import com.galmevio.shifu.view.event_manager.callback.EventProductAdded;
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProduct;
import com.galmevio.shifu.view.event_manager.callback.EventTotalSumHasChanged;
import com.galmevio.shifu.view.fragment.base.BaseFragment;
import com.galmevio.shifu.view.utils.constants.Constants;

import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasketProductsRecyclerFragment extends BaseFragment {

    /**
     * Constants stream from the Kodein container. Each emission carries the free-delivery limit
     * that onResume stores.
     */
    protected Flowable<Constants> mConstants = KodeinX.INSTANCE.constants();

    /**
     * The presenter is resolved at construction. It supplies the purchases, the sum and the basket
     * state that the adapter and event handlers read.
     */
    protected OrdersBasketPresenter mPresenter = KodeinX.kodein.Instance(TypesKt.TT(OrdersBasketPresenter.class), null);

    @BindView(R.id.orderedProducts)
    RecyclerView mOrderedProductsList;

    /**
     * This field is replaced on every resume, so the handlers and the LiveData observer act on
     * whichever adapter is currently attached.
     */
    private BasketProductListAdapter adapter;

    private RxCompositeDisposable mDisposable = new RxCompositeDisposable();


    /**
     * There is nothing to inject, because both dependencies come from field initializers.
     */
    @Override
    protected void inject() {
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.basket_products_recycler;
    }

    @Override
    protected void init(View v) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mOrderedProductsList.setHasFixedSize(true);
        mOrderedProductsList.setLayoutManager(linearLayoutManager);
        adapter = new BasketProductListAdapter(mPresenter.getPurchases(), mPresenter.getBasketUseCase());
        adapter.setCallback(product -> mPresenter.onBtnChangeClick(product));
        mOrderedProductsList.setAdapter(adapter);
        mOrderedProductsList.setNestedScrollingEnabled(false);

        // The lambda reads the adapter field when data is delivered, not when it is registered, so
        // items reach the adapter that onResume created last.
        mPresenter.getProductsLiveData().observe(this, it -> adapter.setItems(it));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearClick(EventClearBusket event) {
        // The removal event is sent with the purchases before the presenter clears them, so
        // receivers still get the full list. The two notifications after the clear announce the
        // emptied basket.
        EventRemoveProduct.Companion.getInstance().eventRemoveAllProduct(mPresenter.getPurchases());
        mPresenter.clearBasket();
        adapter.clearBasket();
        EventManager.Companion.getInstance().notifyThatProductAdded();
        EventManager.Companion.getInstance().notifyTotalSumHasChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addingToBucket(EventProductAdded event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdditionalProductSelected(EventTotalSumHasChanged event) {
        // The limit is the last value stored from the constants flow, or 0.0 if none has arrived
        // yet.
        double sum = mPresenter.getSum();
        adapter.setCurrentSumAndFree(sum, mFreeDeliverySum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration survives pause and is removed only in onDestroyView, so a later resume
        // would otherwise register twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        adapter = new BasketProductListAdapter(mPresenter.getPurchases(), mPresenter.getBasketUseCase());
        adapter.setCallback(product -> mPresenter.onBtnChangeClick(product));
        mOrderedProductsList.setAdapter(adapter);

        EventManager.Companion.getInstance().notifyTotalSumHasChanged();

        // Each emission updates the stored limit, logs it with the current sum and passes both to
        // the adapter. Errors are logged and reported through AppLogger.
        mDisposable.add(mConstants.subscribe(constants -> {
            mFreeDeliverySum = constants.getDeliveryFreeLimit();
            double sum = mPresenter.getSum();
            AppLogger.log(mFreeDeliverySum);
            AppLogger.log(sum);
            adapter.setCurrentSumAndFree(sum, mFreeDeliverySum);
        }, e -> {
            AppLogger.toCrashlytics("BasketProductsRecycler constants error",e);
            AppLogger.e(e);
        }));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposed on every pause; RxCompositeDisposable stays usable, so the next resume adds to it.
        mDisposable.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This call pairs with the guarded registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Defaults to 0.0 and is overwritten by each constants emission.
     */
    private double mFreeDeliverySum;

}
