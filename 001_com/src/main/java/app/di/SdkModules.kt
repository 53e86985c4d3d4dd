package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.api.service.AnalyticsApi
import app.api.service.ConsentApi
import app.api.service.VerificationApi
import app.concurrent.DispatcherProvider
import app.concurrent.IoDispatcherProvider
import app.device.info.CorrelationInfoManager
import app.model.SdkConfig
import app.network.OptionalInterceptors
import app.network.interceptors.AuthInterceptor
import app.network.interceptors.CorrelationInterceptor
import com.elvirex.verification.sdk.ClearSdk
import dagger.Module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import okhttp3.CertificatePinner
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.UUID

/*
 * The SDK's modules. No annotation processor runs: VerificationSdkComponent calls these methods through the
 * factories in this package.
 */

@Module
class ServiceModule {
    /** The SDK's own preferences file (it holds the device id of the correlation header). */
    fun provideEncryptedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("verification_sdk_preferences", Context.MODE_PRIVATE)

    fun providePackageInfo(context: Context, packageManager: PackageManager): PackageInfo =
        packageManager.getPackageInfo(context.packageName, 0)

    fun providePackageManager(context: Context): PackageManager = context.packageManager
}

@Module
class ViewModelModule {
    fun provideAppContext(application: Application): Context = application.applicationContext

    fun provideUUID(): UUID = UUID.randomUUID()
}

@Module
class NetworkModule {
    fun providesAnalyticsApi(retrofit: Retrofit): AnalyticsApi = retrofit.create(AnalyticsApi::class.java)

    fun providesEndpointBApi(retrofit: Retrofit): ConsentApi = retrofit.create(ConsentApi::class.java)

    fun providesEndpointCApi(retrofit: Retrofit): VerificationApi = retrofit.create(VerificationApi::class.java)

    /** No pins are known for the servers; the pinner pins nothing. */
    fun providesCertificatePinner(): CertificatePinner = CertificatePinner.DEFAULT

    fun providesCorrelationInterceptor(packageInfo: PackageInfo, correlationInfoManager: CorrelationInfoManager) =
        CorrelationInterceptor(packageInfo, correlationInfoManager)

    fun providesSdkConfigAuthInterceptor(sdkConfig: SdkConfig) = AuthInterceptor(sdkConfig)

    fun providesLoggingInterceptor() = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
}

@Module
class RepositoryModule {
    fun provideDispatcher(): DispatcherProvider = IoDispatcherProvider()

    /** The "global" scope: outlives the screens, runs on the main thread. */
    fun provideGlobalScope(): CoroutineScope = MainScope()
}

@Module
class CollectionsModule {
    internal fun provideOptionalInterceptors() = OptionalInterceptors()
}

@Module
class SdkModule {
    fun provideSdkConfig(): SdkConfig = ClearSdk.config
}

@Module
class AuxModule

@Module
class BindingModule

@Module
class SdkBindings
