/*
 * Maps each injectable type to the way Kodein builds it. A singleton binding builds its instance
 * on the first retrieval and hands that same object to every later request from the container. A
 * provider binding runs its factory again on every retrieval. The settings, the product list
 * holder, the event manager, the category and fragment helpers and five presenters are singletons,
 * so any state they hold is shared by every screen that injects them. Each other binding yields a
 * fresh object per injection.
 */
package com.galmevio.shifu.di.modules

import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.*
import com.galmevio.shifu.presenter.base.*
import com.galmevio.shifu.presenter.impl.*
import com.galmevio.shifu.view.adapter.expandablesMyOrders.utils.DeliveryHistoryStatusHelper
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.factory.FragmentFactory
import com.galmevio.shifu.view.utils.CategoriesHelper
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import io.reactivex.Flowable

/**
 * What a flavor may change: the settings holder, the screens' helpers and the presenters. Imported
 * last; its bindings replace the ones of the same type made before it.
 */
object FlavorModule {
    /**
     * With allowSilentOverride, a binding here replaces an earlier binding of the same type
     * without being marked as an override. Without it, Kodein would throw when this module is
     * imported after one that binds the same type.
     */
    val module = Kodein.Module(allowSilentOverride = true) {
        // ConstantsFactory runs once, on the first retrieval, and every injector then shares that
        // settings object.
        bind<Constants>() with singleton(ConstantsFactory)
        // A provider, so each injection gets whatever ConstantsProvider returns at that moment,
        // not a stream cached from an earlier call.
        bind<Flowable<Constants>>() with provider(ConstantsProvider)
        bind<ProductListSingleton>() with singleton(ProductListSingletonBinding)
        bind<TextHelper>() with provider(TextHelperProvider)
        // The singleton scope calls getInstance() once and reuses its result for later injections.
        bind<EventManager>() with singleton { EventManager.getInstance() }
        bind<CategoriesHelper>() with singleton { CategoriesHelper() }
        bind<FragmentFactory>() with singleton { FragmentFactory() }
        // Provider bindings, like this one and the next, look the object up again on every
        // injection.
        bind<DeliveryHistoryStatusHelper>() with provider(DeliveryHistoryStatusHelperProvider)
        bind<android.app.NotificationManager>() with provider(NotificationManagerProvider)
        // presenters, under the type each view asks for
        bind<IAboutUsFragmentPresenter>() with provider(AboutUsFragmentPresenterFactory)
        // Each view that injects this gets its own new presenter, so nothing carries over between
        // screens.
        bind<IAddReviewPresenter>() with provider(AddReviewPresenterFactory)
        bind<IAwardsPresenter>() with provider(AwardsPresenterFactory)
        // A singleton, unlike most presenters here: every view injecting IBonusLevelPresenter
        // shares one instance and whatever state it holds.
        bind<IBonusLevelPresenter>() with singleton(BonusLevelPresenterBinding)
        bind<IBonusLevelsPresenter>() with provider(BonusLevelsPresenterFactory)
        bind<ILanguagesFragmentPresenter>() with provider(LanguagesFragmentPresenterFactory)
        bind<IMasterClassesPresenter>() with provider(MasterClassesPresenterFactory)
        bind<INotificationListPresenter>() with provider(NotificationListPresenterFactory)
        // Shared by every view that asks for it, as with the bonus level presenter.
        bind<IOrderReviewPresenter>() with singleton(OrderReviewPresenterBinding)
        bind<IPredictionPresenter>() with provider(PredictionPresenterFactory)
        bind<IProductModifierPresenter>() with singleton(ProductModifierPresenterBinding)
        bind<IPushNotificationsPresenter>() with provider(PushNotificationsPresenterFactory)
        bind<IReservationTablePresenter>() with provider(ReservationTablePresenterFactory)
        bind<IReviewsPresenter>() with provider(ReviewsPresenterFactory)
        bind<AdditionalSalesPresenter>() with provider(AdditionalSalesPresenterFactory)
        bind<EnterConfirmationCodePresenter>() with provider(EnterConfirmationCodePresenterFactory)
        bind<MapDeliveryPresenter>() with provider(MapDeliveryPresenterProvider)
        bind<MyOrdersPresenter>() with provider(MyOrdersPresenterProvider)
        bind<OrderAcceptedPresenter>() with provider(OrderAcceptedPresenterProvider)
        bind<OrderingActivityPresenter>() with provider(OrderingActivityPresenterProvider)
        // One basket presenter for the whole container, so every screen that injects it sees the
        // same instance.
        bind<OrdersBasketPresenter>() with singleton(OrdersBasketPresenterBinding)
        bind<ProductDetailsPresenter>() with provider(ProductDetailsPresenterFactory)
        bind<ProductListPresenter>() with provider(ProductListPresenterProvider)
        bind<PromotionsPresenter>() with provider(PromotionsPresenterProvider)
        bind<RegistrationFragmentPresenter>() with provider(RegistrationFragmentPresenterProvider)
        bind<SavedAddressPresenter>() with provider(SavedAddressPresenterProvider)
        bind<SendConfirmationCodePresenter>() with provider(SendConfirmationCodePresenterFactory)
        bind<SettingsFragmentPresenter>() with provider(SettingsFragmentPresenterProvider)
        bind<SousSalesPresenter>() with provider(SousSalesPresenterFactory)
        bind<SplashLoadingPresenter>() with provider(SplashLoadingPresenterProvider)
        // A singleton as well, so every screen that injects it shares the same user profile
        // presenter.
        bind<UserProfilePresenter>() with singleton(UserProfilePresenterBinding)
        bind<WishListPresenter>() with provider(WishListPresenterProvider)
    }
}
