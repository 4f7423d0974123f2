/*
 * Finalizes bookkeeping after an order is accepted. setView counts the order for rate-app
 * prompting, disables a used gift promo code remotely, and clears the gift state held in
 * Constants. It also marks the user's first order both in preferences and in the data repository.
 * cleanBasket empties the basket database and clears the selected zone.
 */
package com.galmevio.shifu.presenter.impl;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.data.repository.base.IDataRepository;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.presenter.base.BasePresenter;
import com.galmevio.shifu.view.fragment.impl.OrderAcceptedFragment;
import com.galmevio.shifu.view.utils.TextHelper;
import com.galmevio.shifu.view.utils.constants.Constants;

public class OrderAcceptedPresenter implements BasePresenter<OrderAcceptedFragment> {
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    protected IFirebaseDataApi mFirebaseDataApi = KodeinX.kodein.Instance(TypesKt.TT(IFirebaseDataApi.class), null);
    protected IDataRepository mDataRepository = KodeinX.kodein.Instance(TypesKt.TT(IDataRepository.class), null);

    private IPreferencesManager mPreferencesManager;
    private BasketUseCase mBasketUseCase;

    public OrderAcceptedPresenter(IPreferencesManager preferencesManager, BasketUseCase basketUseCase) {
        mPreferencesManager = preferencesManager;
        mBasketUseCase = basketUseCase;
    }

    /**
     * Clears both the stored basket and the chosen zone, so the next order starts from scratch.
     */
    public void cleanBasket() {
        mBasketUseCase.clearBasketDB();
        mConstants.setSelectedZone(null);
    }

    public IPreferencesManager getPreferencesManager() {
        return mPreferencesManager;
    }


    @Override
    public void setView(OrderAcceptedFragment view) {
        int countOrder = mPreferencesManager.getRateAppOrdersCount();
        String userPhone = TextHelper.formatPhoneNumber(mPreferencesManager.getUserNumber());
        // Triggers on every (frequency + 1)th order; with frequency 3, counts 0, 4, 8 and so on
        // call setCountOrders.
        if (countOrder % (mConstants.getRateAppFrequency() + 1) == 0) {
            setCountOrders();
        }

        if (mConstants.getPromoCodeGift() != null) {
            String id = mConstants.getPromoCodeGift().getId();
            // Subscribed without handlers, so the result and any error are ignored.
            mFirebaseDataApi.disablePromoCodeForUser(userPhone, id, mPreferencesManager.getCity())
                    .subscribe();
        }

        mConstants.setPromoCodeGift(null);
        mConstants.setFirstOrderGift(null);
        // Incremented after the modulo check, so the check always sees the count before this
        // order.
        mPreferencesManager.setRateAppOrdersCount(countOrder + 1);

        // The local flag gates the remote write, so the repository update runs only while the
        // preference is still false.
        if (!mPreferencesManager.isFirstOrderCreated()) {
            mPreferencesManager.setFirstOrderCreated(true);
            mDataRepository.setFirstOrderCreated(userPhone, true)
                    .subscribe();
        }
    }

    public void setCountOrders() {
        mPreferencesManager.setCountOrders();
    }

    @Override
    public void unbindView() {
    }
}
