package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.google.firebase.messaging.FirebaseMessaging
import com.galmevio.shifu.di.modules.AnalyticModule
import com.galmevio.shifu.di.modules.DataRepositoryModule
import com.galmevio.shifu.di.modules.FlavorModule
import com.galmevio.shifu.di.modules.GlideModule
import okhttp3.OkHttpClient

/**
 * Builds the application's dependency graph: registers the bindings,
 * then imports the shared modules, letting the flavor module override earlier bindings.
 */
internal class KodeinXInitLambda(private val context: Context) : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        // Kodein resolves each instance() lazily, when the bound type is first retrieved, so the
        // order of these bind lines does not matter. A type that nothing binds fails only at
        // retrieval, not here. Binding the same type twice without allowOverride throws, so of the
        // modules imported below only the flavor module may rebind a type registered here.
        with(builder) {
            // A singleton is created once per container, on first retrieval, and then shared. This
            // client captures the constructor's context directly rather than the bound Context.
            bind<OkHttpClient>() with singleton { provideOkHttpClient(context) }
            // Because both this and the OkHttpClient are singletons, every consumer of Api shares
            // one client and its connection pool.
            bind<Api>() with singleton { provideApi(instance()) }
            // A provider runs its block on every retrieval, so each dependent gets a new
            // serializer.
            bind<ErrorResponseSerializer>() with provider { ErrorResponseSerializer() }
            bind<ContentApi>() with provider { provideContentApi(instance()) }
            bind<FeedbackApi>() with provider { provideFeedbackApi(instance()) }
            // Each instance() takes its type from the matching parameter of the provide function,
            // so reordering that function's parameters changes what is resolved here.
            bind<AccountDataController>() with provider { provideAccountDataController(instance(), instance(), instance()) }
            bind<AccountDataMapper>() with provider { provideAccountDataMapper() }
            // This singleton is built once, so its provider dependencies are created a single time
            // and then kept for the container's life, unlike the fresh copies other dependents
            // receive.
            bind<AccountDataRemoteSource>() with singleton { provideAccountDataRemoteSource(instance(), instance(), instance()) }
            bind<AccountDataLocalSource>() with provider { provideAccountDataLocalSource(instance(), instance(), instance()) }
            bind<AccountDataRepository>() with provider { provideAccountDataRepository(instance()) }
            bind<ContentController>() with provider { provideContentController(instance(), instance(), instance(), instance()) }
            bind<CategoryDataMapper>() with provider { CategoryDataMapper() }
            bind<CategoryDataRemoteSource>() with provider { provideCategoryDataRemoteSource(instance(), instance(), instance()) }
            bind<CategoryDataCacheSource>() with provider { provideCategoryDataCacheSource(instance(), instance(), instance()) }
            bind<CategoryDataRepository>() with provider { provideCategoryDataRepository(instance()) }
            bind<ContentDataMapper>() with provider { ContentDataMapper() }
            bind<ContentDataRemoteSource>() with provider { provideContentDataRemoteSource(instance(), instance(), instance()) }
            bind<ContentDataCacheSource>() with provider { provideContentDataCacheSource(instance(), instance(), instance()) }
            bind<ContentDataRepository>() with provider { provideContentDataRepository(instance()) }
            bind<FeedbackController>() with provider { provideFeedbackController(instance(), instance(), instance(), instance()) }
            bind<FeedbackDataMapper>() with provider { FeedbackDataMapper() }
            bind<FeedbackDataRemoteSource>() with provider { provideFeedbackDataRemoteSource(instance(), instance(), instance()) }
            bind<FeedbackDataCacheSource>() with provider { provideFeedbackDataCacheSource(instance(), instance(), instance()) }
            bind<FeedbackDataRepository>() with provider { provideFeedbackDataRepository(instance()) }
            bind<TreasuryController>() with provider { provideTreasuryController(instance()) }
            bind<FirebaseMessaging>() with provider { provideFirebaseMessaging() }
            // Context comes from provideContext(), not from the constructor's context. Bindings
            // that call instance() for a Context get this one, while the blocks that use context
            // directly get the constructor's.
            bind<Context>() with provider { provideContext() }
            bind<MetricaApi>() with provider { provideMetricaApi(instance()) }
            bind<RatePlacemarksDao>() with provider { provideRatePlacemarksDao(instance()) }
            bind<PlacemarksDao>() with provider { providePlacemarksDao(instance()) }
            bind<RoutesDao>() with provider { provideRoutesDao(instance()) }
            // Only RouteDao is a singleton; the RouteDatabase it is built from is a provider, so
            // the kept DAO stays tied to whichever database instance existed at its first
            // retrieval.
            bind<RouteDao>() with singleton { provideRouteDao(instance()) }
            // Each retrieval calls providePlacemarkDatabase again, so every DAO above that
            // resolves a PlacemarkDatabase triggers its own call.
            bind<PlacemarkDatabase>() with provider { providePlacemarkDatabase(instance()) }
            bind<RouteDatabase>() with provider { provideRouteDatabase(instance()) }
            bind<PlacemarkMapper>() with provider { providePlacemarkMapper() }
            bind<RouteMapper>() with provider { RouteMapper() }
            bind<RatePlacemarksLocalSource>() with provider { provideRatePlacemarksLocalSource(instance(), instance(), instance()) }
            bind<PlacemarkMockDataProvider>() with provider { providePlacemarkMockDataProvider() }
            bind<PlacemarksMockProvider>() with provider { providePlacemarksMockProvider(instance()) }
            bind<RoutesMockProvider>() with provider { routesMockProvider() }
            // Six dependencies are resolved on each retrieval, and each one that is a provider
            // binding builds a new object every time.
            bind<PlacemarksLocalSource>() with provider { providePlacemarksLocalSource(instance(), instance(), instance(), instance(), instance(), instance()) }
            bind<PlacemarksRemoteSource>() with provider { providePlacemarksRemoteSource(instance(), instance(), instance()) }
            bind<RoutesLocalSource>() with provider { provideRoutesLocalSource(instance(), instance(), instance()) }
            bind<RouteLocalSource>() with provider { provideRouteLocalSource(instance(), instance(), instance(), instance(), instance()) }
            bind<RoutesRemoteSource>() with provider { provideRoutesRemoteSource(instance(), instance(), instance()) }
            bind<RatePlacemarksRemoteSource>() with provider { provideRatePlacemarksRemoteSource(instance(), instance(), instance()) }
            // As a singleton, this controller fixes its six dependencies, including any
            // provider-bound repository and sources, to the instances made at first retrieval.
            bind<ShadersController>() with singleton { provideShadersController(instance(), instance(), instance(), instance(), instance(), instance()) }
            // This singleton uses the constructor's context, so it does not follow a Context
            // override made by the flavor module.
            bind<ShadersCacheSource>() with singleton { provideShadersCacheSource(context, instance(), instance()) }
            bind<ShadersMapper>() with provider { provideShadersMapper() }
            bind<ShadersRemoteSource>() with provider { provideShadersRemoteSource(instance(), instance(), instance(), instance(), instance()) }
            bind<ShadersRepository>() with provider { provideShadersRepository(instance(), instance(), instance(), instance(), instance(), instance()) }
            bind<RouteMockProvider>() with provider { routeMockProvider() }
            bind<PlacemarksRepository>() with provider { providePlacemarksRepository(instance(), instance(), instance(), instance(), instance(), instance()) }
            bind<RoutesRepository>() with provider { provideRoutesRepository(instance(), instance(), instance(), instance()) }
            bind<RouteRepository>() with provider { provideRouteRepository(instance(), instance()) }
            bind<RatePlacemarksRepository>() with provider { provideRatePlacemarksRepository(instance(), instance(), instance()) }
            bind<RouteResultsRepository>() with provider { provideRouteResultsRepository(instance(), instance()) }
            bind<CurrentAccountsRepository>() with provider { provideCurrentAccountRepository(instance()) }
            bind<ShadersDao>() with provider { provideShadersDao(instance()) }
            bind<ShaderStepsDao>() with provider { provideShaderStepsDao(instance()) }
            bind<ShaderDao>() with provider { provideShaderDao(instance()) }
            bind<ShaderDatabase>() with provider { provideShaderDatabase(instance()) }
            bind<ShaderMapper>() with provider { provideShaderMapper() }
            bind<ShadersLocalSource>() with provider { provideShadersLocalSource(instance(), instance()) }
            // No dependencies are resolved, so one instance exists for the container's life and
            // nothing else rebuilds it.
            bind<ShaderRemoteSource>() with singleton { provideShaderRemoteSource() }
            bind<ShaderLocalSource>() with provider { provideShaderLocalSource(instance(), instance(), instance(), instance(), instance()) }
            bind<ShaderController>() with provider { provideShaderController(instance(), instance(), instance(), instance(), instance()) }
            bind<ShaderRepository>() with provider { provideShaderRepository(instance(), instance(), instance(), instance(), instance()) }
            bind<ShaderNameAndCodeController>() with provider { provideShaderNameAndCodeController(instance(), instance()) }
            // Seven dependencies are resolved each time; with provider bindings beneath, one
            // retrieval can build a whole chain of repositories, sources and mappers.
            bind<AddShaderPreviousShaderController>() with provider { provideAddShaderPreviousShaderController(instance(), instance(), instance(), instance(), instance(), instance(), instance()) }
            bind<PathNodesController>() with provider { providePathNodesController(instance(), instance(), instance(), instance(), instance()) }
            bind<ActionsListController>() with provider { provideActionsListController(instance(), instance(), instance()) }
            bind<RouteController>() with provider { provideRouteController(instance(), instance(), instance(), instance(), instance()) }
            bind<FavouritesRouteController>() with provider { provideFavouritesRouteController(instance(), instance(), instance()) }
            bind<PlacemarksController>() with provider { providePlacemarksController(instance(), instance(), instance()) }
            bind<RatePlacemarkController>() with provider { provideRatePlacemarkController(instance(), instance(), instance()) }
            bind<RouteResultController>() with provider { provideRouteResultController(instance(), instance()) }
            bind<TransitionsController>() with provider { provideTransitionsController(instance()) }
            bind<RouteResultsMapper>() with provider { provideRouteResultsMapper() }
            bind<RouteResultsLocalSource>() with provider { provideRouteResultsLocalSource(instance(), instance()) }
            bind<RouteResultsRemoteSource>() with provider { provideRouteResultsRemoteSource(instance(), instance(), instance()) }
            bind<TreasuryDataMapper>() with provider { provideTreasuryDataMapper() }
            bind<TreasuryDataRemoteSource>() with provider { provideTreasuryDataRemoteSource(instance(), instance(), instance()) }
            bind<TreasuryDataRepository>() with provider { provideTreasuryDataRepository(instance()) }
            bind<TransitionsMapper>() with provider { provideTransitionsMapper() }
            bind<TransitionsLocalSource>() with provider { provideTransitionsLocalSource(instance(), instance()) }
            bind<TransitionsRepository>() with provider { provideTransitionsRepository(instance(), instance()) }
            bind<ActionsMapper>() with provider { provideActionsMapper() }
            bind<ActionsLocalSource>() with provider { provideActionsLocalSource(instance(), instance()) }
            bind<ActionsRepository>() with provider { provideActionsRepository(instance(), instance()) }
            bind<PathNodesMapper>() with provider { providePathNodesMapper() }
            bind<PathNodesRepository>() with provider { providePathNodesRepository(instance(), instance()) }
            // A singleton, so every controller that resolves FavouritesRepository sees the same
            // instance and any state it holds.
            bind<FavouritesRepository>() with singleton { provideFavouritesRepository(instance(), instance()) }
            import(GlideModule.module)
            import(AnalyticModule.module)
            import(DataRepositoryModule.module)
            import(FlavorModule.module, allowOverride = true)
        }
    }
}
