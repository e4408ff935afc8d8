/*
 * Builds and holds the SDK's own Koin container, kept apart from any global Koin setup because
 * koinApplication creates a standalone instance. startKoin must run first: it binds the Android
 * context and loads the network and main modules, whose singletons get their constructor arguments
 * by type from each other. Location, token and install-referrer implementations are picked when
 * first created, by whether Google Play Services is available, with HMS variants otherwise.
 * updateNetwork swaps in a fresh network module so the API interface is built again.
 */
package com.obsalio

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module

internal object ObsalioKoin {
    /**
     * Declared var so updateNetwork can replace it with a new module object.
     */
    var networkModule = module {
        single { NMNetworkModule.getApiInterface(get(), get()) }
    }
    /**
     * Singles are created lazily on first resolution, so declaration order here does not matter,
     * but every type requested by get() must be defined in one of the two loaded modules.
     */
    val mainModule = module {
        single { ObsalioLogger() }
        single<Storage> { SharedPreferencesStorage(get()) }
        single { AppInfoProvider(get(), get(), get()) }
        single { StateManager(get(), get(), get()) }
        single { ImageFetcher(get()) }
        single { ReferrerHandler(get(), get(), get()) }
        single {
            SyncManager(
                get(),
                get(),
                get<NMApiInterface>(),
                get(),
                get()
            )
        }
        single { RequestSender(get(), get(), get()) }
        single { NetworkRequestHandler(get(), get(), get(), get()) }
        single { SessionManager(get(), get(), get()) }
        single { ObsalioLifeCycleObserver(get()) }
        single { provideLocationManager(get(), get(), get(), get()) }
        // The registrar needs PushManager, which this module also provides as a single.
        single { provideTokenRegistrar(get(), get(), get(), get(), get()) }
        single { provideInstallReferrer(get(), get(), get(), get()) }
        single { ActionManager(get(), get(), get(), get()) }
        single { EventSender(get(), get(), get(), get(), get()) }
        single { CarouselHelper(get(), get(), get(), get()) }
        single { NMCarouselManager(get(), get()) }
        single { PushManager(get(), get(), get(), get(), get(), get(), get(), get()) }
        single {
            ObsalioExecutor(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single { ObsalioCallbacks(get(), get(), get(), get(), get(), get()) }
    }

    /**
     * The Play Services check runs once, since single caches whichever implementation is built
     * first.
     */
    private fun provideInstallReferrer(
        context: Context,
        stateManager: StateManager,
        requestSender: RequestSender,
        logger: ObsalioLogger
    ): NMInstallReferrer? =
        if (GooglePlayServicesChecker.isAvailable(context))
            GmsInstallReferrer(context, stateManager, requestSender, logger) else HMSInstallReferrer(
            context, stateManager, requestSender, logger
        )

    private fun provideLocationManager(
        context: Context,
        stateManager: StateManager,
        requestSender: RequestSender,
        logger: ObsalioLogger
    ): NMLocationManager =
        if (GooglePlayServicesChecker.isAvailable(context)) {
            GmsLocationManager(context, stateManager, requestSender, logger)
        } else {
            HmsLocationManager(context, stateManager, requestSender, logger)
        }


    private fun provideTokenRegistrar(
        context: Context,
        stateManager: StateManager,
        pushManager: PushManager,
        requestSender: RequestSender,
        logger: ObsalioLogger
    ): NMTokenRegistrar =
        if (GooglePlayServicesChecker.isAvailable(context)) {
            GmsTokenRegistrar(
                stateManager,
                pushManager,
                requestSender,
                logger
            )
        } else {
            HmsTokenRegistrar(
                stateManager,
                pushManager,
                requestSender,
                logger
            )
        }


    /**
     * Koin application holding the SDK's own modules
     * */
    lateinit var nmKoinInstance: KoinApplication

    /**
     * Calling this again replaces the container, so singletons from the earlier one are no longer
     * reachable through it.
     */
    @JvmStatic
    fun startKoin(context: Context) {
        nmKoinInstance = koinApplication {
            androidContext(context)
            modules(networkModule, mainModule)
        }
    }

    @JvmStatic
    fun updateNetwork() {
        // Before startKoin there is no container to update, so the call does nothing.
        if (!this::nmKoinInstance.isInitialized) return
        // Unloading drops the cached API interface, and the next request builds a new one.
        // Main-module singletons that already hold the old one, such as SyncManager, keep their
        // reference.
        nmKoinInstance.unloadModules(networkModule)
        networkModule = module {
            single { NMNetworkModule.getApiInterface(get(), get()) }
        }
        nmKoinInstance.modules(networkModule)

    }
}
