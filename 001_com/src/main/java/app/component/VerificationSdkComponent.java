/*
 * Builds a graph of providers for the SDK's configuration, storage, HTTP stack and view models,
 * and uses it to fill the injected fields of the verification activity and ten fragment classes.
 * The constructor calls initialize, which assigns every provider field in dependency order, and
 * service providers are wrapped in DoubleCheck so each yields one shared instance per component.
 * androidInjector maps each screen class to a factory whose injector reads those providers at
 * injection time. The activity receives that dispatching injector, so its fragments are later
 * injected through this same component.
 */
package app.component;

import app.api.service.AnalyticsApi;
import app.api.service.ConsentApi;
import app.api.service.VerificationApi;
import app.assurance.dialer.DialerViewModel;
import app.assurance.dialer.StepFactory;
import app.capture.flow.PermissionUseCaseFactory;
import app.capture.flow.TermsViewModel;
import app.capture.flow.permission.CameraAccessDeniedViewModel;
import app.capture.flow.permission.PermissionRequestFactory;
import app.concurrent.DispatcherProvider;
import app.consent.sharedata.FlowFactory;
import app.consent.sharedata.ShareDataViewModel;
import app.data.attestation.SessionFactory;
import app.data.attestation.AttestationProvider;
import app.data.error.ErrorHandler;
import app.data.error.MoshiFactory;
import app.device.info.AppInfoManager;
import app.device.info.ApplicationStoreFactory;
import app.device.info.CorrelationInfoManager;
import app.device.info.DeviceIdFactory;
import app.device.info.DeviceInfoManager;
import app.device.info.IdentityFactory;
import app.display.identifier.AnalyticsUseCaseFactory;
import app.display.identifier.IdentifierViewModel;
import app.feature.dispatch.DispatchUseCaseFactory;
import app.feature.dispatch.RetryViewModel;
import app.feature.scoped.AccountLockedViewModel;
import app.feature.scoped.ScopedUseCaseFactory;
import app.flow.SdkClosePresenter;
import app.flow.VerificationFactory;
import app.identifier.capture.EmailCaptureViewModel;
import app.identifier.capture.ReviewFactory;
import app.di.AuxModule;
import app.di.CollectionsModule;
import app.di.EmptyListFactory;
import app.di.NetworkModule;
import app.di.RepositoryFactory;
import app.di.RepositoryModule;
import app.di.ScopeFactory;
import app.di.SdkConfigAnalyticsFactory;
import app.di.SdkConfigFactory;
import app.di.SdkModule;
import app.di.ServiceModule;
import app.di.UuidFactory;
import app.di.ViewModelModule;
import app.di.ApplicationContextFactory;
import app.di.PackageManagerFactory;
import app.di.PackageInfoFactory;
import app.di.EncryptedPreferencesFactory;
import app.di.PackageDetailsFactory;
import app.di.CertificatePinnerFactory;
import app.di.LoggingInterceptorFactory;
import app.di.OkHttpClientFactory;
import app.di.MoshiProvider;
import app.di.MoshiConverterFactoryProvider;
import app.di.RetrofitProvider;
import app.di.AnalyticsApiFactory;
import app.di.EndpointBFactory;
import app.di.EndpointCFactory;
import app.di.UserAgentProvider;
import app.di.UserAgentInterceptorProvider;
import app.di.viewmodel.ViewModelFactory2;
import app.di.viewmodel.ViewModelMapFactory;
import app.model.SdkConfig;
import app.network.OptionalInterceptors;
import app.network.interceptors.AuthInterceptor;
import app.network.interceptors.CorrelationInterceptor;
import app.network.interceptors.UserAgent;
import app.network.interceptors.UserAgentInterceptor;
import app.sdk.capture.nav.FaceCaptureViewModel2;
import app.sdk.capture.nav.FaceFactory;
import app.sdk.consent.viewmodel.CaptureFactory;
import app.sdk.consent.viewmodel.SdkErrorViewModel;
import app.storage.AnalyticsLogger;
import app.storage.CacheFactory;
import app.storage.ClientFactory;
import app.storage.PreferencesFactory;
import app.storage.PreferencesHolder;
import app.storage.ServiceFactory;
import app.storage.SdkConfigHolder;
import app.storage.SessionTimer;
import app.storage.SourceFactory;
import app.storage.DateRepository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.ViewModel;

import com.elvirex.verification.sdk.ui.VerificationActivity;
import com.elvirex.verification.sdk.ui.data.ShareDataFragment;
import com.elvirex.verification.sdk.ui.data.fail.AssuranceFailedFragment;
import com.elvirex.verification.sdk.ui.email.EmailFragment;
import com.elvirex.verification.sdk.ui.error.internal.InternalErrorFragment;
import com.elvirex.verification.sdk.ui.facecapture.FaceCaptureFragment;
import com.elvirex.verification.sdk.ui.locked.LockedFragment;
import com.elvirex.verification.sdk.ui.retry.RetryFragment;
import com.elvirex.verification.sdk.ui.start.StartFragment;
import com.elvirex.verification.sdk.ui.terms.TermsFragment;
import com.elvirex.verification.sdk.ui.terms.access.AccessDeniedFragment;
import com.squareup.moshi.Moshi;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Dagger component that builds the SDK's object graph and injects the verification activity and its fragments.
 */
public final class VerificationSdkComponent implements AppComponent {
    public Provider<AccountLockedViewModel> accountLockedViewModelProvider;
    public Provider<AccessDeniedFragmentInjectorFactory> accessDeniedFragmentInjectorFactoryProvider;
    public Provider<AnalyticsApi> analyticsApiProvider;
    public Provider<AnalyticsLogger> analyticsLoggerProvider;
    public Provider<IdentifierViewModel> identifierViewModelProvider;
    public Provider<AppInfoManager> appInfoManagerProvider;
    public Provider<AssuranceFailedFragmentInjectorFactory> assuranceFailedFragmentInjectorFactoryProvider;
    public Provider<AttestationProvider> attestationProvider;
    public Provider<Application> applicationProvider;
    public Provider<AuthInterceptor> authInterceptorProvider;
    public Provider<CameraAccessDeniedViewModel> cameraAccessDeniedViewModelProvider;
    public Provider<CertificatePinner> certificatePinnerProvider;
    public Provider<ConsentApi> consentApiProvider;
    public Provider<Context> applicationContextProvider;
    public Provider<CoroutineScope> coroutineScopeProvider;
    public Provider<DialerViewModel> dialerViewModelProvider;
    public Provider<ErrorHandler> errorHandlerProvider;
    public Provider<InternalErrorFragmentInjectorFactory> internalErrorFragmentInjectorFactoryProvider;
    public Provider<EmailFragmentInjectorFactory> emailFragmentInjectorFactoryProvider;
    public Provider<EmailCaptureViewModel> emailCaptureViewModelProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;
    public Provider<LockedFragmentInjectorFactory> lockedFragmentInjectorFactoryProvider;
    /**
     * Backs the view model factory: keys are view model classes, values are providers, so no view
     * model is built until the factory asks for one.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;
    public Provider<Moshi> moshiProvider;
    public Provider<MoshiConverterFactory> moshiConverterFactoryProvider;
    public Provider<OptionalInterceptors> optionalInterceptorsProvider;
    public Provider<PackageInfo> packageInfoProvider;
    public Provider<PackageManager> packageManagerProvider;
    public Provider<PreferencesHolder> preferencesHolderProvider;
    public Provider<RetryFragmentInjectorFactory> retryFragmentInjectorFactoryProvider;
    public Provider<RetryViewModel> retryViewModelProvider;
    /**
     * Cached DispatcherProvider shared by every view model provider and by the attestation
     * provider.
     */
    public Provider<DispatcherProvider> provideDispatcherProvider;
    /**
     * Cached SdkConfig; the activity and three of the fragments receive it directly, and the
     * network, analytics and several view model providers depend on it.
     */
    public Provider<SdkConfig> provideSdkConfigProvider;
    public Provider<SdkClosePresenter> sdkClosePresenterProvider;
    public Provider<SdkConfigHolder> sdkConfigHolderProvider;
    public Provider<SdkErrorViewModel> sdkErrorViewModelProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    public Provider<StartFragmentInjectorFactory> startFragmentInjectorFactoryProvider;
    /**
     * Cached DateRepository taken from the ServiceFactory holder instance; in this graph only the
     * session timer provider consumes it.
     */
    public Provider<DateRepository> providesSchedulerProvider;
    public Provider<ShareDataViewModel> shareDataViewModelProvider;
    public Provider<SessionTimer> sessionTimerProvider;
    public Provider<ShareDataFragmentInjectorFactory> shareDataFragmentInjectorFactoryProvider;
    public Provider<Retrofit> retrofitProvider;
    public Provider<TermsFragmentInjectorFactory> termsFragmentInjectorFactoryProvider;
    public Provider<TermsViewModel> termsViewModelProvider;
    public Provider<UserAgent> userAgentProvider;
    public Provider<UserAgentInterceptor> userAgentInterceptorProvider;
    /**
     * Not wrapped in DoubleCheck, so nothing here caches the UUID; each get() is answered by the
     * factory.
     */
    public Provider<UUID> uuidProvider;
    public Provider<VerificationApi> verificationApiProvider;
    public Provider<VerificationActivityInjectorFactory> verificationActivityInjectorFactoryProvider;
    /**
     * One cached ViewModelFactory2, handed to the activity and to every fragment injector.
     */
    public Provider<ViewModelFactory2> provideViewModelFactoryProvider;
    public Provider<DeviceInfoManager> deviceIdProvider;
    public Provider<CorrelationInfoManager> correlationInfoManagerProvider;
    public Provider<CorrelationInterceptor> correlationInterceptorProvider;
    public Provider<FaceCaptureFragmentInjectorFactory> faceCaptureFragmentInjectorFactoryProvider;
    public Provider<FaceCaptureViewModel2> faceCaptureViewModelProvider;

    /**
     * All wiring happens in initialize, so every provider field is set before the component is
     * returned to a caller.
     */
    public VerificationSdkComponent(ServiceModule serviceModule, ViewModelModule viewModelModule, RepositoryModule repositoryModule, NetworkModule networkModule, CollectionsModule collectionsModule, AuxModule auxModule, SdkModule sdkModule, Application application) {
        initialize(serviceModule, viewModelModule, repositoryModule, networkModule, collectionsModule, auxModule, sdkModule, application);
    }

    /**
     * Each call builds a new DispatchingAndroidInjector; the providers in its map are the fields
     * set in initialize, so calling this before construction finishes would store null providers.
     */
    public final DispatchingAndroidInjector<Object> androidInjector() {
        // The map is sized for the 11 entries it holds, one activity and ten fragments; the raw
        // Provider casts only satisfy the generic map type, and the second, empty map means no
        // injectors are looked up by class name.
        return DispatchingAndroidInjector_Factory.newInstance(MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(VerificationActivity.class, (Provider) this.verificationActivityInjectorFactoryProvider).put(StartFragment.class, (Provider) this.startFragmentInjectorFactoryProvider).put(EmailFragment.class, (Provider) this.emailFragmentInjectorFactoryProvider).put(TermsFragment.class, (Provider) this.termsFragmentInjectorFactoryProvider).put(FaceCaptureFragment.class, (Provider) this.faceCaptureFragmentInjectorFactoryProvider).put(AccessDeniedFragment.class, (Provider) this.accessDeniedFragmentInjectorFactoryProvider).put(LockedFragment.class, (Provider) this.lockedFragmentInjectorFactoryProvider).put(RetryFragment.class, (Provider) this.retryFragmentInjectorFactoryProvider).put(InternalErrorFragment.class, (Provider) this.internalErrorFragmentInjectorFactoryProvider).put(ShareDataFragment.class, (Provider) this.shareDataFragmentInjectorFactoryProvider).put(AssuranceFailedFragment.class, (Provider) this.assuranceFailedFragmentInjectorFactoryProvider).build(), Collections.emptyMap());
    }

    /**
     * Order matters throughout: each factory receives the current value of the provider fields it
     * depends on, so a field must be assigned before any line that passes it, or the factory would
     * hold null and fail when get() is first called.
     */
    public final void initialize(final ServiceModule serviceModule, final ViewModelModule viewModelModule, final RepositoryModule repositoryModule, final NetworkModule networkModule, final CollectionsModule collectionsModule, final AuxModule auxModule, final SdkModule sdkModule, Application application) {
        // These eleven anonymous providers are not cached; each get() returns a new, stateless
        // injector factory bound to this component.
        this.verificationActivityInjectorFactoryProvider = new Provider() {
            @Override
            public VerificationActivityInjectorFactory get() {
                return new VerificationActivityInjectorFactory();
            }
        };
        this.startFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public StartFragmentInjectorFactory get() {
                return new StartFragmentInjectorFactory();
            }
        };
        this.emailFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public EmailFragmentInjectorFactory get() {
                return new EmailFragmentInjectorFactory();
            }
        };
        this.termsFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public TermsFragmentInjectorFactory get() {
                return new TermsFragmentInjectorFactory();
            }
        };
        this.faceCaptureFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public FaceCaptureFragmentInjectorFactory get() {
                return new FaceCaptureFragmentInjectorFactory();
            }
        };
        this.accessDeniedFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public AccessDeniedFragmentInjectorFactory get() {
                return new AccessDeniedFragmentInjectorFactory();
            }
        };
        this.lockedFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public LockedFragmentInjectorFactory get() {
                return new LockedFragmentInjectorFactory();
            }
        };
        this.retryFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public RetryFragmentInjectorFactory get() {
                return new RetryFragmentInjectorFactory();
            }
        };
        this.internalErrorFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public InternalErrorFragmentInjectorFactory get() {
                return new InternalErrorFragmentInjectorFactory();
            }
        };
        this.shareDataFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public ShareDataFragmentInjectorFactory get() {
                return new ShareDataFragmentInjectorFactory();
            }
        };
        this.assuranceFailedFragmentInjectorFactoryProvider = new Provider() {
            @Override
            public AssuranceFailedFragmentInjectorFactory get() {
                return new AssuranceFailedFragmentInjectorFactory();
            }
        };
        // DoubleCheck memoizes the factory result, so every consumer of this provider sees the
        // same DispatcherProvider for the life of the component.
        this.provideDispatcherProvider = DoubleCheck.provider(new RepositoryFactory(repositoryModule));
        this.provideSdkConfigProvider = DoubleCheck.provider(new SdkConfigFactory(sdkModule));
        // Wraps the given Application so each get() returns that same object; it is kept in a
        // local so the context factory can receive it before the field is read again.
        Factory create = InstanceFactory.create(application);
        this.applicationProvider = create;
        // The application Context is the root for the package manager, package info and shared
        // preferences providers that follow.
        this.applicationContextProvider = DoubleCheck.provider(new ApplicationContextFactory(viewModelModule, create));
        this.packageManagerProvider = DoubleCheck.provider(new PackageManagerFactory(serviceModule, this.applicationContextProvider));
        // PackageInfo depends on both the context and the PackageManager, so it must come after
        // both providers are assigned.
        this.packageInfoProvider = DoubleCheck.provider(new PackageInfoFactory(serviceModule, this.applicationContextProvider, this.packageManagerProvider));
        // The SharedPreferences come from EncryptedPreferencesFactory and are the only input of
        // the PreferencesHolder on the next line.
        this.sharedPreferencesProvider = DoubleCheck.provider(new EncryptedPreferencesFactory(serviceModule, this.applicationContextProvider));
        this.preferencesHolderProvider = DoubleCheck.provider(new PreferencesFactory(this.sharedPreferencesProvider));
        // The UUID factory is kept in a local and passed straight to the correlation manager,
        // while the field gets the same object.
        UuidFactory create2 = new UuidFactory(viewModelModule);
        this.uuidProvider = create2;
        // CorrelationInfoManager is built from the config, the preferences holder and the uncached
        // UUID provider, so it can ask for a UUID each time it calls get().
        this.correlationInfoManagerProvider = DoubleCheck.provider(new IdentityFactory(this.provideSdkConfigProvider, this.preferencesHolderProvider, create2));
        // Produces the CorrelationInterceptor from the package info and the correlation manager;
        // it is one of the interceptors the HTTP client receives below.
        this.correlationInterceptorProvider = DoubleCheck.provider(new PackageDetailsFactory(networkModule, this.packageInfoProvider, this.correlationInfoManagerProvider));
        // Produces the AuthInterceptor from the SdkConfig alone.
        this.authInterceptorProvider = DoubleCheck.provider(new SdkConfigAnalyticsFactory(networkModule, this.provideSdkConfigProvider));
        this.appInfoManagerProvider = DoubleCheck.provider(new ApplicationStoreFactory(this.applicationProvider));
        // DeviceIdFactory's holder instance has no dependencies; wrapping it still gives one
        // shared DeviceInfoManager, which the user agent and analytics logger both receive.
        this.deviceIdProvider = DoubleCheck.provider(DeviceIdFactory.Holder.INSTANCE);
        // The UserAgent is built from the app info and device info managers, and the interceptor
        // on the next line wraps that single cached value.
        this.userAgentProvider = DoubleCheck.provider(new UserAgentProvider(networkModule, this.appInfoManagerProvider, this.deviceIdProvider));
        this.userAgentInterceptorProvider = DoubleCheck.provider(new UserAgentInterceptorProvider(networkModule, this.userAgentProvider));
        this.httpLoggingInterceptorProvider = DoubleCheck.provider(new LoggingInterceptorFactory(networkModule));
        this.certificatePinnerProvider = DoubleCheck.provider(new CertificatePinnerFactory(networkModule));
        // The optional interceptor list comes from an uncached factory; its only consumer is the
        // HTTP client below.
        EmptyListFactory create3 = new EmptyListFactory(collectionsModule);
        this.optionalInterceptorsProvider = create3;
        // The client receives the correlation, auth, user agent and logging interceptors, the
        // certificate pinner and the optional interceptor list, so all six providers above must
        // already be set.
        this.okHttpClientProvider = DoubleCheck.provider(new OkHttpClientFactory(networkModule, this.correlationInterceptorProvider, this.authInterceptorProvider, this.userAgentInterceptorProvider, this.httpLoggingInterceptorProvider, this.certificatePinnerProvider, create3));
        // One cached Moshi instance feeds both the Retrofit converter and the error handler, so
        // both use the same adapters.
        Provider<Moshi> provider = DoubleCheck.provider(new MoshiProvider(networkModule));
        this.moshiProvider = provider;
        this.moshiConverterFactoryProvider = DoubleCheck.provider(new MoshiConverterFactoryProvider(networkModule, provider));
        // Retrofit takes the config, the cached client and the Moshi converter; because it is
        // cached, the analytics, verification and consent APIs below are all created from this one
        // instance.
        Provider<Retrofit> provider2 = DoubleCheck.provider(new RetrofitProvider(auxModule, this.provideSdkConfigProvider, this.okHttpClientProvider, this.moshiConverterFactoryProvider));
        this.retrofitProvider = provider2;
        Provider<AnalyticsApi> provider3 = DoubleCheck.provider(new AnalyticsApiFactory(networkModule, provider2));
        this.analyticsApiProvider = provider3;
        // The AnalyticsLogger is built from the analytics API, app info, device info and config;
        // most view model providers below take it as a dependency.
        this.analyticsLoggerProvider = DoubleCheck.provider(new CacheFactory(provider3, this.appInfoManagerProvider, this.deviceIdProvider, this.provideSdkConfigProvider));
        // The cached CoroutineScope is shared by the close presenter, identifier, locked, error
        // and dialer view model providers.
        Provider<CoroutineScope> provider4 = DoubleCheck.provider(new ScopeFactory(repositoryModule));
        this.coroutineScopeProvider = provider4;
        // View model providers from here on are not wrapped in DoubleCheck, so the component
        // itself caches no view model; each lookup through the view model factory calls the
        // factory's get().
        this.sdkClosePresenterProvider = new VerificationFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, provider4);
        Provider<VerificationApi> provider5 = DoubleCheck.provider(new EndpointCFactory(networkModule, this.retrofitProvider));
        this.verificationApiProvider = provider5;
        // The identifier view model needs the verification API, so it must follow the assignment
        // of verificationApiProvider just above.
        this.identifierViewModelProvider = new AnalyticsUseCaseFactory(this.provideDispatcherProvider, this.provideSdkConfigProvider, provider5, this.analyticsLoggerProvider, this.coroutineScopeProvider);
        // A cached SdkConfigHolder wrapping the config; only the email capture view model receives
        // it.
        this.sdkConfigHolderProvider = DoubleCheck.provider(new ClientFactory(this.provideSdkConfigProvider));
        this.emailCaptureViewModelProvider = new ReviewFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, this.sdkConfigHolderProvider);
        this.termsViewModelProvider = new PermissionUseCaseFactory(this.provideDispatcherProvider, this.verificationApiProvider, this.analyticsLoggerProvider);
        this.cameraAccessDeniedViewModelProvider = new PermissionRequestFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider);
        // The AttestationProvider is built from the Application, the config and the dispatcher
        // provider, and is cached; the face capture view model is its only consumer here.
        this.attestationProvider = DoubleCheck.provider(new SessionFactory(this.applicationProvider, this.provideSdkConfigProvider, this.provideDispatcherProvider));
        Provider<DateRepository> provider6 = DoubleCheck.provider(ServiceFactory.Holder.INSTANCE);
        this.providesSchedulerProvider = provider6;
        // One cached SessionTimer over the DateRepository, shared by the face capture, account
        // locked and retry view models.
        this.sessionTimerProvider = DoubleCheck.provider(new SourceFactory(provider6));
        // The ErrorHandler depends on the shared Moshi instance; the face capture and share data
        // view models receive it.
        this.errorHandlerProvider = DoubleCheck.provider(new MoshiFactory(this.moshiProvider));
        // Face capture has the most inputs of any view model: dispatcher, verification API,
        // config, attestation, analytics logger, session timer and error handler, all assigned
        // earlier in this method.
        this.faceCaptureViewModelProvider = new FaceFactory(this.provideDispatcherProvider, this.verificationApiProvider, this.provideSdkConfigProvider, this.attestationProvider, this.analyticsLoggerProvider, this.sessionTimerProvider, this.errorHandlerProvider);
        this.accountLockedViewModelProvider = new ScopedUseCaseFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, this.coroutineScopeProvider, this.sessionTimerProvider);
        this.retryViewModelProvider = new DispatchUseCaseFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, this.sessionTimerProvider);
        this.sdkErrorViewModelProvider = new CaptureFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, this.coroutineScopeProvider);
        // The ConsentApi is created from the same cached Retrofit as the other two APIs, and only
        // the share data view model uses it.
        this.consentApiProvider = DoubleCheck.provider(new EndpointBFactory(networkModule, this.retrofitProvider));
        this.shareDataViewModelProvider = new FlowFactory(this.provideDispatcherProvider, this.consentApiProvider, this.provideSdkConfigProvider, this.analyticsLoggerProvider, this.errorHandlerProvider);
        this.dialerViewModelProvider = new StepFactory(this.provideDispatcherProvider, this.analyticsLoggerProvider, this.coroutineScopeProvider);
        // The builder is sized for its 11 entries; a view model class missing from this map cannot
        // be supplied by the factory built from it, so a new view model needs both a provider
        // above and an entry here.
        MapProviderFactory build = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(11).put(SdkClosePresenter.class, (Provider) this.sdkClosePresenterProvider).put(IdentifierViewModel.class, (Provider) this.identifierViewModelProvider).put(EmailCaptureViewModel.class, (Provider) this.emailCaptureViewModelProvider).put(TermsViewModel.class, (Provider) this.termsViewModelProvider).put(CameraAccessDeniedViewModel.class, (Provider) this.cameraAccessDeniedViewModelProvider).put(FaceCaptureViewModel2.class, (Provider) this.faceCaptureViewModelProvider).put(AccountLockedViewModel.class, (Provider) this.accountLockedViewModelProvider).put(RetryViewModel.class, (Provider) this.retryViewModelProvider).put(SdkErrorViewModel.class, (Provider) this.sdkErrorViewModelProvider).put(ShareDataViewModel.class, (Provider) this.shareDataViewModelProvider).put(DialerViewModel.class, (Provider) this.dialerViewModelProvider).build();
        this.mapOfClassOfAndProviderOfViewModelProvider = build;
        // Last step, because the view model factory wraps the finished map; each injector below
        // reads this cached factory.
        this.provideViewModelFactoryProvider = DoubleCheck.provider(new ViewModelMapFactory(build));
    }

    /**
     * Checks the activity for null and returns a new injector; the activity itself is not kept,
     * since the injector reads everything from the outer component.
     */
    public final class VerificationActivityInjectorFactory implements AndroidInjector.Factory<VerificationActivity> {
        @Override
        public AndroidInjector<VerificationActivity> create(VerificationActivity verificationActivity) {
            // Dagger's Preconditions fails fast with a NullPointerException if the framework
            // passes a null activity.
            Preconditions.checkNotNull(verificationActivity);
            return new VerificationActivityInjector();
        }
    }

    /**
     * Injects the activity: unlike the fragments, it also receives the dispatching injector that
     * the fragments are injected through.
     */
    public final class VerificationActivityInjector implements AndroidInjector<VerificationActivity> {
        @Override
        public void inject(VerificationActivity instance) {
            // A fresh dispatching injector is built on each inject call, so it reflects the
            // providers the component holds at that moment.
            instance.androidInjector = VerificationSdkComponent.this.androidInjector();
            // The same cached view model factory goes to the activity and every fragment, so view
            // models that share a class key also share one provider.
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
            instance.sdkConfig = VerificationSdkComponent.this.provideSdkConfigProvider.get();
        }
    }

    /**
     * Like the other fragment factories, it only null-checks the fragment and returns a new
     * stateless injector.
     */
    public final class StartFragmentInjectorFactory implements AndroidInjector.Factory<StartFragment> {
        @Override
        public AndroidInjector<StartFragment> create(StartFragment startFragment) {
            Preconditions.checkNotNull(startFragment);
            return new StartFragmentInjector();
        }
    }

    /**
     * The start fragment needs only the view model factory.
     */
    public final class StartFragmentInjector implements AndroidInjector<StartFragment> {
        @Override
        public void inject(StartFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    public final class EmailFragmentInjectorFactory implements AndroidInjector.Factory<EmailFragment> {
        @Override
        public AndroidInjector<EmailFragment> create(EmailFragment emailFragment) {
            Preconditions.checkNotNull(emailFragment);
            return new EmailFragmentInjector();
        }
    }

    public final class EmailFragmentInjector implements AndroidInjector<EmailFragment> {
        @Override
        public void inject(EmailFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    /**
     * Null-checks the terms fragment and returns an injector that reads from this component.
     */
    public final class TermsFragmentInjectorFactory implements AndroidInjector.Factory<TermsFragment> {
        @Override
        public AndroidInjector<TermsFragment> create(TermsFragment termsFragment) {
            Preconditions.checkNotNull(termsFragment);
            return new TermsFragmentInjector();
        }
    }

    public final class TermsFragmentInjector implements AndroidInjector<TermsFragment> {
        @Override
        public void inject(TermsFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    /**
     * Null-checks the face capture fragment; its injector sets only the view model factory, while
     * the face capture view model's own inputs come through the map.
     */
    public final class FaceCaptureFragmentInjectorFactory implements AndroidInjector.Factory<FaceCaptureFragment> {
        @Override
        public AndroidInjector<FaceCaptureFragment> create(FaceCaptureFragment faceCaptureFragment) {
            Preconditions.checkNotNull(faceCaptureFragment);
            return new FaceCaptureFragmentInjector();
        }
    }

    public final class FaceCaptureFragmentInjector implements AndroidInjector<FaceCaptureFragment> {
        @Override
        public void inject(FaceCaptureFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    public final class AccessDeniedFragmentInjectorFactory implements AndroidInjector.Factory<AccessDeniedFragment> {
        @Override
        public AndroidInjector<AccessDeniedFragment> create(AccessDeniedFragment accessDeniedFragment) {
            Preconditions.checkNotNull(accessDeniedFragment);
            return new AccessDeniedFragmentInjector();
        }
    }

    public final class AccessDeniedFragmentInjector implements AndroidInjector<AccessDeniedFragment> {
        @Override
        public void inject(AccessDeniedFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    /**
     * Null-checks the locked fragment and returns its injector.
     */
    public final class LockedFragmentInjectorFactory implements AndroidInjector.Factory<LockedFragment> {
        @Override
        public AndroidInjector<LockedFragment> create(LockedFragment lockedFragment) {
            Preconditions.checkNotNull(lockedFragment);
            return new LockedFragmentInjector();
        }
    }

    /**
     * Besides the view model factory, the locked fragment receives the cached SdkConfig.
     */
    public final class LockedFragmentInjector implements AndroidInjector<LockedFragment> {
        @Override
        public void inject(LockedFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
            instance.sdkConfig = VerificationSdkComponent.this.provideSdkConfigProvider.get();
        }
    }

    public final class RetryFragmentInjectorFactory implements AndroidInjector.Factory<RetryFragment> {
        @Override
        public AndroidInjector<RetryFragment> create(RetryFragment retryFragment) {
            Preconditions.checkNotNull(retryFragment);
            return new RetryFragmentInjector();
        }
    }

    /**
     * The retry fragment receives three values: the view model factory, the cached AppInfoManager
     * as buildInfoManager, and the SdkConfig.
     */
    public final class RetryFragmentInjector implements AndroidInjector<RetryFragment> {
        @Override
        public void inject(RetryFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
            // AppInfoManager is cached, so this is the same instance the user agent and analytics
            // logger were built with.
            instance.buildInfoManager = VerificationSdkComponent.this.appInfoManagerProvider.get();
            instance.sdkConfig = VerificationSdkComponent.this.provideSdkConfigProvider.get();
        }
    }

    public final class InternalErrorFragmentInjectorFactory implements AndroidInjector.Factory<InternalErrorFragment> {
        @Override
        public AndroidInjector<InternalErrorFragment> create(InternalErrorFragment internalErrorFragment) {
            Preconditions.checkNotNull(internalErrorFragment);
            return new InternalErrorFragmentInjector();
        }
    }

    public final class InternalErrorFragmentInjector implements AndroidInjector<InternalErrorFragment> {
        @Override
        public void inject(InternalErrorFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
        }
    }

    /**
     * Null-checks the share data fragment and returns its injector.
     */
    public final class ShareDataFragmentInjectorFactory implements AndroidInjector.Factory<ShareDataFragment> {
        @Override
        public AndroidInjector<ShareDataFragment> create(ShareDataFragment shareDataFragment) {
            Preconditions.checkNotNull(shareDataFragment);
            return new ShareDataFragmentInjector();
        }
    }

    /**
     * The share data fragment gets the view model factory and AppInfoManager, but no SdkConfig.
     */
    public final class ShareDataFragmentInjector implements AndroidInjector<ShareDataFragment> {
        @Override
        public void inject(ShareDataFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
            instance.buildInfoManager = VerificationSdkComponent.this.appInfoManagerProvider.get();
        }
    }

    /**
     * Null-checks the assurance failed fragment and returns its injector.
     */
    public final class AssuranceFailedFragmentInjectorFactory implements AndroidInjector.Factory<AssuranceFailedFragment> {
        @Override
        public AndroidInjector<AssuranceFailedFragment> create(AssuranceFailedFragment assuranceFailedFragment) {
            Preconditions.checkNotNull(assuranceFailedFragment);
            return new AssuranceFailedFragmentInjector();
        }
    }

    /**
     * The assurance failed fragment receives the same three values as the retry fragment: view
     * model factory, AppInfoManager and SdkConfig.
     */
    public final class AssuranceFailedFragmentInjector implements AndroidInjector<AssuranceFailedFragment> {
        @Override
        public void inject(AssuranceFailedFragment instance) {
            instance.viewModelFactory = VerificationSdkComponent.this.provideViewModelFactoryProvider.get();
            instance.buildInfoManager = VerificationSdkComponent.this.appInfoManagerProvider.get();
            instance.sdkConfig = VerificationSdkComponent.this.provideSdkConfigProvider.get();
        }
    }
}
