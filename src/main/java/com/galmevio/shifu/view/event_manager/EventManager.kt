/*
 * Gives the view layer one place to broadcast UI, basket and navigation events through EventBus's
 * default bus. EventManager is a lazily created singleton. Each method builds a new event object,
 * packs its arguments into it and posts it, so callers never hold a bus reference and receivers
 * only subscribe to the event class. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.galmevio.shifu.view.event_manager

import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko.ProductGroupModifiers
import com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko.StreetsIiko
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.SelectedCategories
import com.galmevio.shifu.view.event_manager.callback.AwardClickEvent
import com.galmevio.shifu.view.event_manager.callback.BtnAllReviewsClickEvent
import com.galmevio.shifu.view.event_manager.callback.CheckBasket
import com.galmevio.shifu.view.event_manager.callback.CheckBranchLink
import com.galmevio.shifu.view.event_manager.callback.DeleteSaveAddress
import com.galmevio.shifu.view.event_manager.callback.EditSaveAddress
import com.galmevio.shifu.view.event_manager.callback.EventCategoriesId
import com.galmevio.shifu.view.event_manager.callback.EventClearBusket
import com.galmevio.shifu.view.event_manager.callback.EventFAB
import com.galmevio.shifu.view.event_manager.callback.EventModiffire
import com.galmevio.shifu.view.event_manager.callback.EventPositiveButtonClick
import com.galmevio.shifu.view.event_manager.callback.EventProductAdded
import com.galmevio.shifu.view.event_manager.callback.EventShowAlert
import com.galmevio.shifu.view.event_manager.callback.EventToFabric
import com.galmevio.shifu.view.event_manager.callback.EventTotalSumHasChanged
import com.galmevio.shifu.view.event_manager.callback.HideTabBar
import com.galmevio.shifu.view.event_manager.callback.ItemClickEvent
import com.galmevio.shifu.view.event_manager.callback.NewNotificationsAvailableEvent
import com.galmevio.shifu.view.event_manager.callback.SetPromotions
import com.galmevio.shifu.view.event_manager.callback.ShowAdditionalFragmentGalereya
import com.galmevio.shifu.view.event_manager.callback.ShowTabBar
import com.galmevio.shifu.view.event_manager.callback.Streets
import org.greenrobot.eventbus.EventBus

/**
 * The private constructor leaves getInstance as the only way to obtain an instance.
 */
class EventManager private constructor() {
    /**
     * This is the holder idiom: INSTANCE is created when SingletonHolder is first touched, which
     * happens on the first getInstance call. JVM class initialization runs that creation once,
     * even across threads.
     */
    private object SingletonHolder {
        internal val INSTANCE = EventManager()
    }

    companion object {
        fun getInstance(): EventManager {
            return SingletonHolder.INSTANCE
        }
    }

    /**
     * EventBus.post hands the event to every subscriber registered for its class, on the thread
     * that each subscriber's thread mode asks for.
     */
    fun hideTabBar() {
        EventBus.getDefault().post(HideTabBar())
    }

    fun showTabBar() {
        EventBus.getDefault().post(ShowTabBar())
    }

    fun sendPositiveButtonClickEvent() {
        EventBus.getDefault().post(EventPositiveButtonClick())
    }

    fun notifyTotalSumHasChanged() {
        EventBus.getDefault().post(EventTotalSumHasChanged())
    }

    fun notifyCheck(){
        EventBus.getDefault().post(CheckBasket())
    }

    fun setStreets(streetsIiko: List<StreetsIiko>) {
        EventBus.getDefault().post(Streets(streetsIiko))
    }

    fun notifyThatProductAdded() {
        EventBus.getDefault().post(EventProductAdded())
    }

    /**
     * The selected categories and the position travel together in one event, so a receiver gets
     * both in a single delivery.
     */
    fun setCategoriesId (categoriesId : SelectedCategories, position: Int) {
        EventBus.getDefault().post(EventCategoriesId(categoriesId, position))
    }

    /**
     * One method covers both directions: the Boolean carried by EventFAB tells receivers whether
     * to show or hide.
     */
    fun showOrHideFABDelivery (show: Boolean) {
        EventBus.getDefault().post(EventFAB(show))
    }

    fun clearBasket() {
        EventBus.getDefault().post(EventClearBusket())
    }

    fun showAlert(flag: Boolean) {
        EventBus.getDefault().post(EventShowAlert(flag))
    }

    fun eventToFabric() {
        EventBus.getDefault().post(EventToFabric())
    }

    fun checkBranchLink() {
        EventBus.getDefault().post(CheckBranchLink())
    }

    /**
     * The event is posted even for an empty list, so receivers must handle a list with zero
     * products.
     */
    fun setPromotions(mDiscountProductList: List<Product>) {
        EventBus.getDefault().post(SetPromotions(mDiscountProductList))
    }

    /**
     * Edit and delete post different event classes for the same SaveAddressItem, so a receiver
     * tells the two actions apart by event type alone.
     */
    fun editSavedAddress (saveAddressItem: SaveAddressItem) {
        EventBus.getDefault().post(EditSaveAddress(saveAddressItem))
    }

    fun deleteSavedAddress (saveAddressItem: SaveAddressItem) {
        EventBus.getDefault().post(DeleteSaveAddress(saveAddressItem))
    }

    fun selectModifire(productGroupModifiers: ProductGroupModifiers) {
        EventBus.getDefault().post(EventModiffire(productGroupModifiers))
    }

    fun showAdditionalFragmentGalereya() {
        EventBus.getDefault().post(ShowAdditionalFragmentGalereya())
    }

    /**
     * Both product clicks carry the clicked Product and differ only by event class, which lets a
     * receiver treat a reviews tap and an item tap differently.
     */
    fun onBtnAllReviewsClick(product: Product) {
        EventBus.getDefault().post(BtnAllReviewsClickEvent(product))
    }

    fun onItemClick(product: Product) {
        EventBus.getDefault().post(ItemClickEvent(product))
    }

    fun onAwardClick(award: Award) {
        EventBus.getDefault().post(AwardClickEvent(award))
    }

    /**
     * The count is passed on as given, and zero is posted like any other value.
     */
    fun notifyThatNewNotificationsAvailable(count: Int) {
        EventBus.getDefault().post(NewNotificationsAvailableEvent(count))
    }

}
