/*
 * Declares the data layer's bindings in one Kodein module, grouped as local storage, basket,
 * Firebase, back ends, payments and repositories. Nothing is built when the module is declared. A
 * singleton binding creates its instance on first retrieval and returns that same instance
 * afterwards. A provider binding runs its factory on every retrieval. Many factories are objects
 * named ...Binding or ...Provider, passed in place of a lambda.
 */
package com.galmevio.shifu.di.modules

import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.DBHelper
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.cardpr.CardPrApi
import com.galmevio.shifu.data.net.api.firebaseAPI.FirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseDataApi
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.IFirebaseAdminApi
import com.galmevio.shifu.data.net.api.firebaseAPI.awards.IAwardsApi
import com.galmevio.shifu.data.net.api.firebaseAPI.blacklist.IBlackListApi
import com.galmevio.shifu.data.net.api.firebaseAPI.notifications.PushNotificationsApi
import com.galmevio.shifu.data.net.api.firebaseAPI.promotions.IPromotionsApi
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi
import com.galmevio.shifu.data.net.api.googlemap.IGoogleMapApi
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.APIIikoTransportInterface
import com.galmevio.shifu.data.net.api.iikoTransportAPI.iikoInterface.impl.APIIikoTransportObservers
import com.galmevio.shifu.data.net.api.ittell.IttelApi
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda
import com.galmevio.shifu.data.net.api.posterAPI.Poster
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIPosterObservers
import com.galmevio.shifu.data.net.api.rkeeper.RKeeperApi
import com.galmevio.shifu.data.net.api.rkeeper.UcsApi
import com.galmevio.shifu.data.net.api.rkeeper.delivery.DlvUcsApi
import com.galmevio.shifu.data.net.api.smarttouch.SmartTouchApi
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.IBasketRepository
import com.galmevio.shifu.data.repository.INotificationRepository
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.repository.base.IPredictionRepository
import com.galmevio.shifu.data.repository.impl.CacheDataRepository
import com.galmevio.shifu.data.room.AppDatabase
import com.galmevio.shifu.data.room.dao.LastNotificationIdDao
import com.galmevio.shifu.data.room.dao.ProductDao
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.APIIikoObserversProvider
import com.galmevio.shifu.di.APIIikoTransportObserversProvider
import com.galmevio.shifu.di.AwardsApiBinding
import com.galmevio.shifu.di.BasketDataBaseBinding
import com.galmevio.shifu.di.BasketProvider
import com.galmevio.shifu.di.BasketUseCaseBinding
import com.galmevio.shifu.di.BlackListApiProvider
import com.galmevio.shifu.di.CleverApiBinding
import com.galmevio.shifu.di.DBHelperBinding
import com.galmevio.shifu.di.DatabaseDeliveryProvider
import com.galmevio.shifu.di.FirebasePandaProvider
import com.galmevio.shifu.di.IFirebaseSettingsProvider
import com.galmevio.shifu.di.IGoogleMapApiProvider
import com.galmevio.shifu.di.IttelApiProvider
import com.galmevio.shifu.di.LastNotificationIdDaoProvider
import com.galmevio.shifu.di.LiqPayApiBinding
import com.galmevio.shifu.di.MonobankBinding
import com.galmevio.shifu.di.NotificationRepositoryBinding
import com.galmevio.shifu.di.PostOrderToPandaProvider
import com.galmevio.shifu.di.PosterProvider
import com.galmevio.shifu.di.PredictionRepositoryProvider
import com.galmevio.shifu.di.PreferencesManagerProvider
import com.galmevio.shifu.di.ProductDaoProvider
import com.galmevio.shifu.di.PromotionsApiProvider
import com.galmevio.shifu.di.PushNotificationsApiProvider
import com.galmevio.shifu.di.ReviewApiBinding
import com.galmevio.shifu.di.SaveAddressDataBaseBinding
import com.galmevio.shifu.di.SmartTouchApiFactory
import com.galmevio.shifu.di.UniPayApiBinding
import com.galmevio.shifu.di.VivaWalletApiProvider
import com.galmevio.shifu.di.WayForPayBinding
import com.galmevio.shifu.di.WishListDataBaseBinding
import com.galmevio.shifu.di.YandexApiBinding
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.interactor.DataBaseUseCase
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase
import com.galmevio.shifu.epayments.clever.api.ICleverApi
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import com.galmevio.shifu.epayments.millikart.api.IMilliKartApi
import com.galmevio.shifu.epayments.monobank.MonobankInterface
import com.galmevio.shifu.epayments.unipay.api.IUniPayApi
import com.galmevio.shifu.epayments.vivawallet.api.IVivaWalletApi
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI
import com.galmevio.shifu.view.utils.constants.Constants
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * The data layer: local storage, the basket, the remote APIs and the repositories. The "server"
 * repository is the one the settings' server type names; the untagged one is the cache over it.
 */
object DataRepositoryModule {
    /**
     * The module holds only declarations. The order of the bind calls does not set the order in
     * which instances are created, since each is made on demand.
     */
    val module = Kodein.Module {
        // local storage
        bind<DBHelper>() with singleton { DBHelperBinding(instance())(this) }
        bind<BasketDataBase>() with singleton(BasketDataBaseBinding)
        bind<WishListDataBase>() with singleton(WishListDataBaseBinding)
        bind<ISaveAddressDataBase>() with singleton(SaveAddressDataBaseBinding)
        // A single AppDatabase means one subject for last notification ids. A second AppDatabase
        // would have its own subject, and inserts made through it would not reach observers of
        // this one.
        bind<AppDatabase>() with singleton { AppDatabase(instance()) }
        // Provider bindings: each retrieval runs the factory object again, so callers get no
        // promise of receiving the same DAO object twice.
        bind<ProductDao>() with provider(ProductDaoProvider)
        bind<LastNotificationIdDao>() with provider(LastNotificationIdDaoProvider)
        // One notification repository is shared by everything that retrieves it.
        bind<INotificationRepository>() with singleton(NotificationRepositoryBinding)
        bind<IPredictionRepository>() with provider(PredictionRepositoryProvider)
        // Preferences come from a provider, so each retrieval runs PreferencesManagerProvider.
        bind<IPreferencesManager>() with provider(PreferencesManagerProvider)
        // basket
        bind<IBasketRepository>() with singleton(BasketProvider)
        bind<BasketUseCase>() with singleton(BasketUseCaseBinding)
        // Built directly with no constructor arguments, once per container.
        bind<IDataBaseUseCase>() with singleton { DataBaseUseCase() }
        // Firebase
        bind<DatabaseReference>() with singleton { FirebaseDatabase.getInstance().reference }
        bind<IFirebaseSettings>() with singleton(IFirebaseSettingsProvider)
        bind<IFirebaseDataApi>() with singleton { FirebaseDataApi() }
        // createApi runs once, and the resulting API object is reused.
        bind<IFirebaseAdminApi>() with singleton { IFirebaseAdminApi.createApi() }
        bind<IAwardsApi>() with singleton(AwardsApiBinding)
        bind<IReviewApi>() with singleton(ReviewApiBinding)
        // These Firebase APIs come from providers, so their factory objects run on every
        // retrieval.
        bind<IBlackListApi>() with provider(BlackListApiProvider)
        bind<IPromotionsApi>() with provider(PromotionsApiProvider)
        bind<PushNotificationsApi>() with provider(PushNotificationsApiProvider)
        bind<IDatabaseDelivery>() with provider(DatabaseDeliveryProvider)
        bind<IFirebasePanda>() with provider(FirebasePandaProvider)
        // back ends and services
        bind<APIInterfacePoster>() with singleton { APIPosterObservers() }
        bind<Poster>() with provider(PosterProvider)
        bind<APIIikoInterface>() with singleton { APIIikoInterface.createApi() }
        bind<APIIikoTransportInterface>() with singleton { APIIikoTransportInterface.createApi() }
        bind<APIIikoObservers>() with provider(APIIikoObserversProvider)
        bind<APIIikoTransportObservers>() with provider(APIIikoTransportObserversProvider)
        bind<IPlaziusAPI>() with singleton { IPlaziusAPI.createApi() }
        bind<RKeeperApi>() with singleton { RKeeperApi.createApi() }
        bind<UcsApi>() with singleton { UcsApi.createApi() }
        bind<DlvUcsApi>() with singleton { DlvUcsApi.createApi() }
        // Fully qualified names because the v1 and v2 interfaces share one simple name. Each
        // singleton builds its client once and keeps only its api property.
        bind<com.galmevio.shifu.data.net.api.fastoperator.v1.IFastOperatorApi>() with singleton {
            com.galmevio.shifu.data.net.api.fastoperator.v1.FastOperatorClient().api }
        bind<com.galmevio.shifu.data.net.api.fastoperator.v2.IFastOperatorApi>() with singleton {
            com.galmevio.shifu.data.net.api.fastoperator.v2.FastOperatorClient().api }
        // Provider: SmartTouchApiFactory runs on every retrieval, so each caller may receive a new
        // API object.
        bind<SmartTouchApi>() with provider(SmartTouchApiFactory)
        bind<IApiPanda>() with provider(PostOrderToPandaProvider)
        bind<IThinkersAPI>() with singleton { IThinkersAPI.createApi() }
        bind<CardPrApi>() with singleton { CardPrApi.createApi() }
        bind<IGoogleMapApi>() with provider(IGoogleMapApiProvider)
        bind<IttelApi>() with provider(IttelApiProvider)
        // A singleton, so one logging interceptor and one message client are shared by every
        // client that adds the interceptor.
        bind<TelegramLogger>() with singleton { TelegramLogger() }
        // payments
        bind<ILiqPayApi>() with singleton(LiqPayApiBinding)
        bind<ICleverApi>() with singleton(CleverApiBinding)
        bind<IUniPayApi>() with singleton(UniPayApiBinding)
        bind<IVivaWalletApi>() with provider(VivaWalletApiProvider)
        bind<IMilliKartApi>() with singleton { IMilliKartApi.createApi() }
        bind<MonobankInterface>() with singleton(MonobankBinding)
        bind<WayForPayInterface>() with singleton(WayForPayBinding)
        bind<IYandexKassaAPI>() with singleton(YandexApiBinding)
        // repositories
        bind<IDataRepository>("server") with singleton { instance<Constants>().serverType.getRepository() }
        // The untagged repository is built with no constructor arguments and is the one returned
        // when no tag is given.
        bind<IDataRepository>() with singleton { CacheDataRepository() }
    }
}
