/*
 * Adapts module provider methods to Dagger's Factory interface, so the component can ask for the
 * dispatcher, the global scope, the SDK config, the logging interceptor or the optional
 * interceptors. Each get() calls its module method afresh and returns the result, so any sharing
 * of these objects is up to the module.
 */
package app.di

import app.concurrent.DispatcherProvider
import app.model.SdkConfig
import app.network.OptionalInterceptors
import dagger.internal.Factory
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Message of the NullPointerException that Preconditions.checkNotNull throws when a module method
 * hands back null.
 */
private const val NOT_NULL = "Cannot return null from a non-@Nullable @Provides method"

class RepositoryFactory(private val module: RepositoryModule) : Factory<DispatcherProvider> {
    override fun get(): DispatcherProvider = Preconditions.checkNotNull(module.provideDispatcher(), NOT_NULL)
}

class ScopeFactory(private val module: RepositoryModule) : Factory<CoroutineScope> {
    override fun get(): CoroutineScope = Preconditions.checkNotNull(module.provideGlobalScope(), NOT_NULL)
}

class SdkConfigFactory(private val module: SdkModule) : Factory<SdkConfig> {
    override fun get(): SdkConfig = Preconditions.checkNotNull(module.provideSdkConfig(), NOT_NULL)
}

class LoggingInterceptorFactory(private val module: NetworkModule) : Factory<HttpLoggingInterceptor> {
    override fun get(): HttpLoggingInterceptor = Preconditions.checkNotNull(module.providesLoggingInterceptor(), NOT_NULL)
}

internal class EmptyListFactory(private val module: CollectionsModule) : Factory<OptionalInterceptors> {
    override fun get(): OptionalInterceptors = Preconditions.checkNotNull(module.provideOptionalInterceptors(), NOT_NULL)
}
