/*
 * Builds the checkout object graph from Dagger providers and hands its objects to the checkout
 * activity and fragments. CheckoutComponentBuilder collects the caller's context and parameter
 * objects and fills in default modules. It then constructs CheckoutComponentImpl, whose
 * constructor calls initialize to create every provider in dependency order. Providers wrapped in
 * DoubleCheck return one shared instance for the life of the component, so every screen injected
 * through it gets the same formatter, router, token storage and payment interactor. Each inject
 * method fills the given instance from the providers and builds a new ViewModelProvider.Factory
 * whose view models are looked up by string key.
 */
package ru.evtatia.sdk.kassa.payments.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigFactory;
import ru.evtatia.sdk.kassa.payments.config.ConfigModule;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.contract.ContractFragment;
import ru.evtatia.sdk.kassa.payments.contract.ContractFragmentInjector;
import ru.evtatia.sdk.kassa.payments.contract.di.ContractFactory;
import ru.evtatia.sdk.kassa.payments.contract.di.ContractModule;
import ru.evtatia.sdk.kassa.payments.contract.di.RepositoryFactory;
import ru.evtatia.sdk.kassa.payments.contract.di.ContractViewModelFactory;
import ru.evtatia.sdk.kassa.payments.contract.di.LogoutFactory;
import ru.evtatia.sdk.kassa.payments.contract.di.TokenizeFactory;
import ru.evtatia.sdk.kassa.payments.errorFormatter.ErrorFormatter;
import ru.evtatia.sdk.kassa.payments.metrics.AuthPaymentInteractor;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsLogger;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.navigation.Router;
import ru.evtatia.sdk.kassa.payments.payment.PaymentInteractor;
import ru.evtatia.sdk.kassa.payments.payment.googlePay.GooglePayDelegate;
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthFragment;
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthFragmentInjector;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthActionsFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthActionsLogicFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthGatewayFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthInteractorFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthRouterFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthRouterLogicFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthSourceFactory;
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthViewModelFactory;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionListFragment;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionListFragmentInjector;
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage;
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeFragment;
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeFragmentInjector;
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeComponent;
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule;
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeViewModelFactory;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity_MembersInjector;
import ru.evtatia.sdk.kassa.payments.ui.MainDialogFragment;
import ru.evtatia.sdk.kassa.payments.ui.MainDialogFragment_MembersInjector;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindFragment;
import ru.evtatia.sdk.kassa.payments.unbind.UnbindFragmentInjector;
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardFactory;
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindInteractorFactory;
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindModule;
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindViewModelFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.AuthFragment;
import ru.evtatia.sdk.kassa.payments.userAuth.AuthMembersInjector;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthMetricsFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthModule;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthPaymentFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthPaymentInteractorFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthInteractorFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.TransferDataRepositoryFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AuthViewModelProviderFactory;
import ru.evtatia.sdk.kassa.payments.userAuth.di.AccountRepositoryFactory;

public abstract class CheckoutComponent {

    /**
     * Each call returns a new builder with every field null; no state is shared between builders.
     */
    public static CheckoutComponentBuilder builder() {
        return new CheckoutComponentBuilder();
    }

    /**
     * Each setter except setCustomerId rejects null at once with a NullPointerException. The
     * fields are public, so writing them directly skips those checks, but build() still enforces
     * the four required values and replaces any null module with a default.
     */
    public final static class CheckoutComponentBuilder {

        public EventSource eventSource;

        public OptionListModule optionListModule;

        public FlaggedItem flaggedItem;

        /**
         * Despite the setter name setStatIndicatorItem, this holds a TokensStorageModule;
         * initialize passes it to SecureProvider to build the TokensStorage the whole graph
         * shares.
         */
        public TokensStorageModule statIndicatorItem;

        public PaymentSettingsModule paymentSettingsModule;

        public Context context;

        public PaymentParameters paymentParameters;

        public TestParameters testParameters;

        public UiParameters uiParameters;

        /**
         * Optional and may stay null; build() passes it on unchanged.
         */
        public String customerId;

        public CheckoutComponentBuilder setStatIndicatorItem(final TokensStorageModule statIndicatorItem) {
            this.statIndicatorItem = Preconditions.checkNotNull(statIndicatorItem);
            return this;
        }

        public CheckoutComponentBuilder setFlaggedItem(final FlaggedItem flaggedItem) {
            this.flaggedItem = Preconditions.checkNotNull(flaggedItem);
            return this;
        }

        public CheckoutComponentBuilder setPaymentSettingsModule(final PaymentSettingsModule paymentSettingsModule) {
            this.paymentSettingsModule = Preconditions.checkNotNull(paymentSettingsModule);
            return this;
        }


        public CheckoutComponentBuilder setEventSource(EventSource eventSource) {
            this.eventSource = Preconditions.checkNotNull(eventSource);
            return this;
        }

        public CheckoutComponentBuilder setOptionListModule(final OptionListModule optionListModule) {
            this.optionListModule = Preconditions.checkNotNull(optionListModule);
            return this;
        }

        public CheckoutComponentBuilder setContext(final Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        public CheckoutComponentBuilder setPaymentParameters(final PaymentParameters paymentParameters) {
            this.paymentParameters = Preconditions.checkNotNull(paymentParameters);
            return this;
        }

        public CheckoutComponentBuilder setTestParameters(final TestParameters testParameters) {
            this.testParameters = Preconditions.checkNotNull(testParameters);
            return this;
        }

        public CheckoutComponentBuilder setUiParameters(final UiParameters uiParameters) {
            this.uiParameters = Preconditions.checkNotNull(uiParameters);
            return this;
        }

        /**
         * Unlike the other setters this does no null check, because the component later wraps the
         * value with InstanceFactory.createNullable.
         */
        public CheckoutComponentBuilder setCustomerId(final String customerId) {
            this.customerId = customerId;
            return this;
        }

        /**
         * If context, paymentParameters, testParameters or uiParameters was never set, this throws
         * an IllegalStateException naming the missing class. These checks run before any default
         * is written, so a failed build leaves the builder as it was.
         */
        public CheckoutComponentImpl build() {

            Preconditions.checkBuilderRequirement(context, Context.class);
            Preconditions.checkBuilderRequirement(paymentParameters, PaymentParameters.class);
            Preconditions.checkBuilderRequirement(testParameters, TestParameters.class);
            Preconditions.checkBuilderRequirement(uiParameters, UiParameters.class);

            // Defaults are written back into the builder fields. A second build() on the same
            // builder therefore reuses these module instances, while the modules created inline in
            // the constructor call below are new on every call.
            if (eventSource == null) {
                this.eventSource = new EventSource();
            }

            if (optionListModule == null) {
                this.optionListModule = new OptionListModule();
            }

            if (flaggedItem == null) {
                this.flaggedItem = new FlaggedItem();
            }

            if (statIndicatorItem == null) {
                this.statIndicatorItem = new TokensStorageModule();
            }

            if (paymentSettingsModule == null) {
                this.paymentSettingsModule = new PaymentSettingsModule();
            }

            // Arguments are positional and must follow the parameter order of
            // CheckoutComponentImpl's constructor. The modules created inline here, such as
            // PaymentModule and CoreModule, cannot be replaced through the builder.
            return new CheckoutComponentImpl(
                    new ViewModelFactories(),
                    new PreferencesModule(),
                    new SecureModule(), statIndicatorItem,
                    paymentSettingsModule,
                    flaggedItem,
                    new EventStorage(),
                    eventSource,
                    new HttpModule(),
                    new EventFilter(),
                    new PaymentModule(),
                    optionListModule,
                    new CoreModule(),
                    new AuthModule(),
                    new ContractModule(),
                    new PaymentAuthModule(),
                    new ConfigModule(),
                    new UnbindModule(),
                    new TokenizeModule(),
                    context,
                    paymentParameters,
                    testParameters,
                    uiParameters,
                    customerId
            );
        }
    }

    /**
     * Only the values that the inject methods and createViewModelFactory read directly are kept as
     * final fields; everything else lives in provider fields that initialize fills in. Several
     * fields are raw Provider types, so their get() returns Object.
     */
    public final static class CheckoutComponentImpl {

        public final Context context;

        public final PaymentParameters paymentParameters;

        public final TestParameters testParameters;

        public final UiParameters uiParameters;

        /**
         * Read again by injectPaymentOptionList to build a TypeFilter for each fragment.
         */
        public final PaymentModule apiModule;

        /**
         * Passed to ViewModelModule.provideViewModelFactory on every createViewModelFactory call.
         */
        public final ViewModelFactories appModule;

        /**
         * Kept so that injectAuth can turn the current config into endpoints directly.
         */
        public final HttpModule navigationModule;

        public Provider<ErrorFormatter> errorFormatter;

        public Provider yandexReporterProvider;

        public Factory<TestParameters> testParametersFactory;

        public Provider<MetricsLogger> metricsProvider;

        public PreferencesFactory preferencesFactory;

        /**
         * Built from preferencesFactory. It is a different object from secureStorage, which is
         * built from the context and metricsReporterProvider.
         */
        public Provider secureStorageProvider;

        public Provider metricsReporterProvider;

        public Provider secureStorage;

        public Provider secureKeyProvider;

        public Provider secureRepositoryProvider;

        /**
         * The single TokensStorage of this component. It goes to the settings, auth, contract,
         * tokenize and payment-auth providers and to the secure HTTP clients, and is injected into
         * CheckoutActivity.
         */
        public Provider<TokensStorage> secureProvider;

        public Provider paymentSettingsProvider;

        public Provider authPaymentProvider;

        public Provider<AuthPaymentInteractor> authPaymentInteractorProvider;

        /**
         * Not wrapped in DoubleCheck. It is used only to build configProvider.
         */
        public OkHttpClientBasicProvider okHttpClientBasicProvider;

        public Factory<PaymentParameters> paymentParametersFactory;

        public Provider sdkMetricsProvider;

        public Provider failuresProvider;

        /**
         * Memoized config source. The endpoints, option list, Google Pay delegate, payment-options
         * provider and several view models all read it.
         */
        public Provider<ConfigSource> configProvider;

        /**
         * Endpoints derived from configProvider. This is not wrapped in DoubleCheck, so no caching
         * is added here.
         */
        public HttpEndpointsProvider paymentConfig;

        /**
         * Not wrapped in DoubleCheck, so each get() runs PaymentModule.provideApiClient again
         * through ApiClientProvider.get.
         */
        public ApiClientProvider apiClientProvider;

        public Provider optionList;

        public Provider viewModelProvider;

        public Provider yooProfilerProvider;

        public Factory<Context> contextFactory;

        public Provider<Router> routerProvider;

        public LoadPaymentInfoFactory paymentMethodsRepository;

        /**
         * Memoized PaymentInteractor built on dataStoreProvider. The same instance reaches the
         * option-list, Google Pay, auth, contract, unbind and tokenize providers and
         * MainDialogFragment.
         */
        public Provider<PaymentInteractor> paymentOptionListRepository;

        /**
         * Provides the GooglePayDelegate that injectContract hands to ContractFragment. The
         * ErrorFormatter is held in errorFormatter instead.
         */
        public Provider<GooglePayDelegate> errorFormatterProvider;

        public Provider paymentTokenProvider;

        public Provider optionListDI;

        public Provider paymentOptionListProvider;

        public LogoutFactory contractBridge;

        public Provider paymentAuthInteractorProvider;

        public Provider dataStoreProvider;

        public Provider paymentAuthGateway;

        /**
         * A memoized object separate from metricsReporterProvider, although both are built from
         * eventStorage and the same reporter provider. Only MainDialogFragment receives it.
         */
        public Provider<MetricsReporter> sessionReporterProvider;

        public Provider tmxProvider;

        public ModelProvider modelProvider;

        public Provider unbindRepository;

        public Provider unbindCardProvider;

        /**
         * This and the view-model factory fields below are not wrapped in DoubleCheck.
         * createViewModelFactory places each one under a fixed string key.
         */
        public PaymentOptionListViewModelProvider paymentOptionListViewModel;

        public AuthViewModelProviderFactory moneyAuthViewModel;

        public ContractViewModelFactory contractViewModel;

        public PaymentAuthRouterFactory paymentAuthRouter;

        public PaymentAuthViewModelFactory paymentAuthViewModel;

        public UnbindViewModelFactory unbindCardViewModel;

        /**
         * Built from the shared PaymentInteractor, the contract tokenize factory,
         * authPaymentProvider and paymentAuthGateway. Only tokenizeViewModel consumes it.
         */
        public TokenizeComponent tokenizeComponent;

        public Provider tokenizeDataProvider;

        public TokenizeViewModelFactory tokenizeViewModel;

        public Provider authMetricsProvider;

        /**
         * Wraps customerId with createNullable, so its get() can return null.
         */
        public Factory<String> returnUrlProvider;


        /**
         * Stores the seven values that are read outside initialize, then delegates all provider
         * wiring to initialize. The component can be injected from only after that call returns.
         */
        public CheckoutComponentImpl(
                final ViewModelFactories appModule,
                final PreferencesModule preferencesModule,
                final SecureModule secureModule,
                final TokensStorageModule statIndicatorItem,
                final PaymentSettingsModule paymentSettingsModule,
                final FlaggedItem flaggedItem,
                final EventStorage eventStorage,
                final EventSource eventSource,
                final HttpModule navigationModule,
                final EventFilter eventFilter,
                final PaymentModule paymentModule,
                final OptionListModule optionListModule,
                final CoreModule coreModule,
                final AuthModule authModule,
                final ContractModule contractModule,
                final PaymentAuthModule paymentAuthModule,
                final ConfigModule configModule,
                final UnbindModule unbindModule,
                final TokenizeModule tokenizeModule,
                final Context context,
                final PaymentParameters paymentParameters,
                final TestParameters testParameters,
                final UiParameters uiParameters,
                final String customerId) {
            this.uiParameters = uiParameters;
            this.apiModule = paymentModule;
            this.context = context;
            this.appModule = appModule;
            this.paymentParameters = paymentParameters;
            this.testParameters = testParameters;
            this.navigationModule = navigationModule;

            initialize(
                    preferencesModule,
                    secureModule,
                    statIndicatorItem,
                    paymentSettingsModule,
                    flaggedItem,
                    eventStorage,
                    eventSource,
                    navigationModule,
                    eventFilter,
                    paymentModule,
                    optionListModule,
                    coreModule,
                    authModule,
                    contractModule,
                    paymentAuthModule,
                    configModule,
                    unbindModule,
                    tokenizeModule,
                    context,
                    paymentParameters,
                    testParameters,
                    uiParameters,
                    customerId);
        }


        /**
         * Each factory is created after the providers it receives, because the provider objects
         * are passed in at creation time, as ApiClientProvider's constructor shows. Moving a line
         * above one of its inputs would pass a field that is still null. Calling this method again
         * replaces every provider, so instances cached by the earlier DoubleCheck wrappers are no
         * longer handed out.
         */
        public final void initialize(final PreferencesModule preferencesModule,
                                final SecureModule secureModule,
                                final TokensStorageModule statIndicatorItem,
                                final PaymentSettingsModule paymentSettingsModule,
                                final FlaggedItem flaggedItem,
                                final EventStorage eventStorage,
                                final EventSource eventSource,
                                final HttpModule navigationModule,
                                final EventFilter eventFilter,
                                final PaymentModule paymentModule,
                                final OptionListModule optionListModule,
                                final CoreModule coreModule,
                                final AuthModule authModule,
                                final ContractModule contractModule,
                                final PaymentAuthModule paymentAuthModule,
                                final ConfigModule configModule,
                                final UnbindModule unbindModule,
                                final TokenizeModule tokenizeModule,
                                final Context context,
                                final PaymentParameters paymentParameters,
                                final TestParameters testParameters,
                                final UiParameters uiParameters,
                                final String customerId) {

            // Created first because nearly every later factory takes the context provider.
            this.contextFactory = InstanceFactory.create(context);

            // DoubleCheck makes the first get() build the ErrorFormatter, and every later get()
            // returns that same object for all screens injected by this component.
            this.errorFormatter = DoubleCheck.provider(ErrorFormatterProvider.create(coreModule, contextFactory));

            this.yandexReporterProvider = DoubleCheck.provider(YandexReporterFactory.create(flaggedItem, contextFactory));

            // Wraps the caller's TestParameters. It feeds metrics, preferences, settings, HTTP
            // clients, config and most of the view models.
            this.testParametersFactory = InstanceFactory.create(testParameters);

            // The MetricsLogger that is injected as the reporter into the contract, unbind and
            // auth fragments and CheckoutActivity, and that is passed to most view models.
            this.metricsProvider = DoubleCheck.provider(MetricsFactory.create(eventStorage, yandexReporterProvider, testParametersFactory, contextFactory));

            // Not wrapped in DoubleCheck. The secure storage, token storage and payment settings
            // providers each receive this same factory.
            this.preferencesFactory = PreferencesFactory.create(preferencesModule, contextFactory, testParametersFactory);

            this.secureStorageProvider = DoubleCheck.provider(SecureStorageProvider.create(secureModule, preferencesFactory));

            this.metricsReporterProvider = DoubleCheck.provider(MetricsReporterProvider.create(eventStorage, yandexReporterProvider));

            // Reports through metricsReporterProvider, so that provider has to be created on the
            // line above.
            this.secureStorage = DoubleCheck.provider(SecureStorageFactory.create(secureModule, contextFactory, metricsReporterProvider));

            // The key and repository providers both take secureStorageProvider and secureStorage,
            // and secureProvider then takes both of them, so these lines must keep this order.
            this.secureKeyProvider = DoubleCheck.provider(SecureKeyFactory.create(secureModule, secureStorageProvider, secureStorage));

            this.secureRepositoryProvider = DoubleCheck.provider(SecureRepositoryFactory.create(secureModule, secureStorageProvider, secureStorage));

            this.secureProvider = DoubleCheck.provider(SecureProvider.create(statIndicatorItem, preferencesFactory, secureKeyProvider, secureRepositoryProvider));

            // Payment settings read the shared TokensStorage, the preferences and the test
            // parameters. The auth interactor, the option list, the contract, the payment-auth
            // actions and the money-auth view model all use the same memoized instance.
            this.paymentSettingsProvider = DoubleCheck.provider(PaymentSettingsFactory.create(paymentSettingsModule, secureProvider, preferencesFactory, testParametersFactory));

            this.authPaymentProvider = DoubleCheck.provider(AuthPaymentFactory.create(authModule, testParametersFactory, secureProvider));

            // Combines the settings and authPaymentProvider, so both must exist before this line.
            this.authPaymentInteractorProvider = DoubleCheck.provider(AuthPaymentInteractorFactory.create(authModule, paymentSettingsProvider, authPaymentProvider));

            this.paymentParametersFactory = InstanceFactory.create(paymentParameters);

            // Another metrics object over the same event storage and reporter provider. Only
            // ConfigFactory receives it.
            this.sdkMetricsProvider = DoubleCheck.provider(MetricsProvider.create(eventStorage, testParametersFactory, contextFactory, yandexReporterProvider));

            // The basic client takes no payment parameters and no token storage, so building
            // configProvider does not depend on the secure-storage chain above.
            this.okHttpClientBasicProvider = OkHttpClientBasicProvider.create(eventSource, contextFactory, testParametersFactory);

            // One memoized failures handler, shared by ConfigFactory, ApiClientProvider and the
            // payment-auth remote data source.
            this.failuresProvider = DoubleCheck.provider(FailuresProvider.create(coreModule));

            this.configProvider = DoubleCheck.provider(ConfigFactory.create(configModule, contextFactory, sdkMetricsProvider, testParametersFactory, okHttpClientBasicProvider, failuresProvider));

            // Endpoints come from the loaded config, so every API and auth call that uses
            // paymentConfig follows the config source.
            this.paymentConfig = HttpEndpointsProvider.create(navigationModule, configProvider);

            // Local only. This client takes the basic client's three inputs plus payment
            // parameters and secureProvider, and it is reachable only through apiClientProvider.
            SecureHttpClientProvider okHttpClientProvider = SecureHttpClientProvider.create(eventSource, contextFactory, testParametersFactory, paymentParametersFactory, secureProvider);

            // The ApiClient provider is shared by the option-list loader, the payment-info loader,
            // the unbind repository and the contract tokenize factory.
            this.apiClientProvider = ApiClientProvider.create(paymentModule, paymentConfig, okHttpClientProvider, failuresProvider);

            // The option-list loader takes apiClientProvider and configProvider, so it can only be
            // created after both.
            this.optionList = DoubleCheck.provider(LoadOptionListProvider.create(optionListModule, contextFactory, paymentParametersFactory, testParametersFactory, metricsReporterProvider, configProvider, apiClientProvider));

            // One memoized data store shared by viewModelProvider and paymentOptionListRepository.
            this.dataStoreProvider = DoubleCheck.provider(PaymentProviderFactory.create(paymentModule));

            this.viewModelProvider = DoubleCheck.provider(PaymentProcessorProvider.create(paymentModule, dataStoreProvider));

            // Not wrapped in DoubleCheck; only paymentOptionListProvider consumes it.
            this.paymentMethodsRepository = LoadPaymentInfoFactory.create(eventFilter, apiClientProvider, testParametersFactory);

            this.paymentOptionListRepository = DoubleCheck.provider(PaymentInteractorFactory.create(paymentModule, dataStoreProvider));

            // Needs paymentOptionListRepository and configProvider, both created above.
            this.errorFormatterProvider = DoubleCheck.provider(GooglePayFactory.create(eventFilter, contextFactory, paymentParametersFactory, testParametersFactory, paymentOptionListRepository, metricsReporterProvider, configProvider));

            this.paymentTokenProvider = DoubleCheck.provider(PaymentProvider.create(coreModule));

            this.optionListDI = DoubleCheck.provider(OptionListProvider.create(paymentModule));

            // Gathers the option list, payment processor, payment-info loader, settings, Google
            // Pay delegate, payment token provider, shared interactor and optionListDI. Both the
            // option-list and money-auth view models receive this memoized instance.
            this.paymentOptionListProvider = DoubleCheck.provider(PaymentOptionListFactory.create(paymentModule, paymentParametersFactory, optionList, viewModelProvider, paymentMethodsRepository, paymentSettingsProvider, errorFormatterProvider, paymentTokenProvider, paymentOptionListRepository, optionListDI));


            // createNullable accepts the null that the builder allows for customerId, where
            // InstanceFactory.create would reject it.
            this.returnUrlProvider = InstanceFactory.createNullable(customerId);

            this.authMetricsProvider = DoubleCheck.provider(AuthMetricsFactory.create(authModule));

            this.paymentAuthGateway = DoubleCheck.provider(PaymentAuthGatewayFactory.create(paymentAuthModule, testParametersFactory, secureProvider));

            this.tmxProvider = DoubleCheck.provider(TmxProvider.create(coreModule));

            // The ContractFactory inside is not stored in any field. The resulting LogoutFactory
            // is not memoized and goes to the option-list and contract view models.
            this.contractBridge = LogoutFactory.create(contractModule,
                    ContractFactory.create(contractModule,
                            contextFactory,
                            paymentSettingsProvider,
                            secureProvider,
                            paymentAuthGateway,
                            tmxProvider,
                            paymentParametersFactory,
                            secureStorageProvider,
                            secureKeyProvider,
                            secureStorage,
                            secureRepositoryProvider,
                            paymentOptionListRepository));

            // Not memoized. It is passed to the option-list and contract view models.
            this.modelProvider = ModelProvider.create(coreModule, contextFactory, paymentParametersFactory, testParametersFactory);

            // The unbind repository calls the API through apiClientProvider. unbindCardProvider
            // and unbindInteractorProvider both read this one instance.
            this.unbindRepository = DoubleCheck.provider(UnbindCardFactory.create(unbindModule, testParametersFactory, apiClientProvider));

            this.unbindCardProvider = DoubleCheck.provider(UnbindCardProvider.create(paymentModule, unbindRepository, paymentOptionListRepository));

            // Local provider that only the option-list view model receives.
            Provider configRepository = DoubleCheck.provider(PaymentOptionsProvider.create(paymentModule, configProvider));

            this.paymentOptionListViewModel = PaymentOptionListViewModelProvider.create(paymentModule,
                    contextFactory,
                    paymentOptionListProvider,
                    paymentParametersFactory,
                    returnUrlProvider,
                    metricsProvider,
                    authPaymentInteractorProvider,
                    authMetricsProvider,
                    contractBridge,
                    modelProvider,
                    unbindCardProvider,
                    optionListDI,
                    configRepository,
                    testParametersFactory,
                    configProvider);

            // The TransferDataRepositoryFactory provider is memoized but reachable only through
            // authTokenProvider, which only the money-auth view model receives.
            Provider authTokenProvider = DoubleCheck.provider(AuthInteractorFactory.create(authModule,
                    DoubleCheck.provider(TransferDataRepositoryFactory.create(authModule, contextFactory, paymentParametersFactory, paymentConfig))));

            this.moneyAuthViewModel = AuthViewModelProviderFactory.create(authModule, metricsProvider, paymentParametersFactory, tmxProvider, paymentSettingsProvider, secureProvider, paymentOptionListProvider, authTokenProvider, paymentOptionListRepository);

            // userAuthSource and contractRepository are local; their only consumer is the contract
            // view model.
            Provider userAuthSource = DoubleCheck.provider(AccountRepositoryFactory.create(authModule, contextFactory, paymentConfig));

            RepositoryFactory contractRepository = RepositoryFactory.create(contractModule, paymentOptionListRepository, authPaymentProvider, userAuthSource, secureProvider, paymentTokenProvider);

            this.contractViewModel = ContractViewModelFactory.create(contractModule, contextFactory, contractRepository, paymentParametersFactory, testParametersFactory, contractBridge, metricsProvider, authPaymentInteractorProvider, modelProvider, paymentOptionListRepository, secureProvider, authMetricsProvider, optionListDI, configProvider);

            this.yooProfilerProvider = DoubleCheck.provider(YooProfilerFactory.create(coreModule, contextFactory));

            // A third HTTP client factory built from the same inputs as SecureHttpClientProvider.
            // It is used only for the payment-auth remote data source.
            OkHttpClientProvider authHttpClientProvider = OkHttpClientProvider.create(eventSource, contextFactory, testParametersFactory, paymentParametersFactory, secureProvider);

            PaymentAuthSourceFactory paymentAuthRemoteDataSourceProvider = PaymentAuthSourceFactory.create(paymentAuthModule, paymentConfig, authHttpClientProvider, failuresProvider);

            // Shared by the router logic and the actions logic below, so both work with one
            // payment-auth interactor.
            this.paymentAuthInteractorProvider = DoubleCheck.provider(PaymentAuthInteractorFactory.create(paymentAuthModule, secureProvider, yooProfilerProvider, tmxProvider, paymentAuthRemoteDataSourceProvider));

            // The router logic and the actions logic each get their own memoized provider, both
            // reading the same paymentAuthInteractorProvider.
            this.paymentAuthRouter = PaymentAuthRouterFactory.create(paymentAuthModule,
                    DoubleCheck.provider(PaymentAuthRouterLogicFactory.create(paymentAuthModule, testParametersFactory, paymentAuthInteractorProvider)));

            PaymentAuthActionsFactory paymentAuthActionsProvider = PaymentAuthActionsFactory.create(paymentAuthModule,
                    DoubleCheck.provider(PaymentAuthActionsLogicFactory.create(paymentAuthModule, testParametersFactory, paymentAuthInteractorProvider)),
                    paymentSettingsProvider, paymentAuthGateway, metricsReporterProvider);

            // Combines the router, the actions and metricsProvider, so it must follow all three.
            this.paymentAuthViewModel = PaymentAuthViewModelFactory.create(paymentAuthModule, paymentAuthRouter, paymentAuthActionsProvider, metricsProvider);

            // The unbind interactor combines the unbind repository with the shared
            // PaymentInteractor.
            Provider unbindInteractorProvider = DoubleCheck.provider(UnbindInteractorFactory.create(unbindModule, unbindRepository, paymentOptionListRepository));

            this.unbindCardViewModel = UnbindViewModelFactory.create(unbindModule, metricsProvider, unbindInteractorProvider);

            // Tokenizes for the contract screen through apiClientProvider and paymentAuthGateway.
            // Only tokenizeComponent uses it.
            TokenizeFactory contractTokenize = TokenizeFactory.create(contractModule, testParametersFactory, paymentParametersFactory, yooProfilerProvider, apiClientProvider, paymentAuthGateway, tmxProvider);

            this.tokenizeComponent = TokenizeComponent.create(tokenizeModule, paymentOptionListRepository, contractTokenize, authPaymentProvider, paymentAuthGateway);

            this.tokenizeDataProvider = DoubleCheck.provider(TokenizeDataStorageFactory.create(eventStorage, metricsProvider, authPaymentInteractorProvider, authMetricsProvider));

            // Wrapped here because the tokenize view model is the only consumer that takes
            // UiParameters through a provider. injectPaymentOptionList passes the stored instance
            // directly.
            Factory<UiParameters> uiParametersProvider = InstanceFactory.create(uiParameters);

            this.tokenizeViewModel = TokenizeViewModelFactory.create(tokenizeModule, tokenizeComponent, metricsProvider, tokenizeDataProvider, paymentParametersFactory, uiParametersProvider, secureProvider, authPaymentInteractorProvider, authMetricsProvider);

            // routerProvider and sessionReporterProvider are read only by the inject methods, so
            // no factory above needs them to be set.
            this.routerProvider = DoubleCheck.provider(NavigationRouterFactory.create(coreModule, contextFactory, testParametersFactory));

            this.sessionReporterProvider = DoubleCheck.provider(MetricsLoggerFactory.create(eventStorage, yandexReporterProvider));
        }

        /**
         * Builds a new map and a new factory on every call, while the six providers in the map are
         * the same fields each time. The map is presized for exactly these six entries. The string
         * keys must match exactly, including case, the names the screens use to look up their view
         * models.
         */
        public final ViewModelProvider.Factory createViewModelFactory() {
            return ViewModelModule.provideViewModelFactory(appModule, MapBuilder.<String, Provider<ViewModel>>newMapBuilder(6)
                    .put("PaymentOptionList", paymentOptionListViewModel)
                    .put("MoneyAuth", moneyAuthViewModel)
                    .put("CONTRACT", contractViewModel)
                    .put("PAYMENT_AUTH", paymentAuthViewModel)
                    .put("UNBIND_CARD", unbindCardViewModel)
                    .put("TOKENIZE", tokenizeViewModel)
                    .build());
        }

        /**
         * The formatter, router, Google Pay delegate and reporter come from memoized providers, so
         * this fragment shares them with every other screen injected by this component.
         * testParameters is the raw instance from the builder.
         */
        public final void injectContract(final ContractFragment instance) {
            ContractFragmentInjector.injectErrorFormatter(instance, errorFormatter.get());
            ContractFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            ContractFragmentInjector.injectRouter(instance, routerProvider.get());
            ContractFragmentInjector.injectGooglePayDelegate(instance, errorFormatterProvider.get());
            ContractFragmentInjector.injectTestParameters(instance, testParameters);
            ContractFragmentInjector.injectReporter(instance, metricsProvider.get());
        }

        public final void injectPaymentAuth(final PaymentAuthFragment instance) {
            PaymentAuthFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            PaymentAuthFragmentInjector.injectRouter(instance, routerProvider.get());
            PaymentAuthFragmentInjector.injectErrorFormatter(instance, errorFormatter.get());
        }

        public final void injectPaymentOptionList(final PaymentOptionListFragment instance) {
            PaymentOptionListFragmentInjector.injectUiParameters(instance, uiParameters);
            // A new TypeFilter is created for each injection from the stored PaymentModule and
            // context and the shared ErrorFormatter.
            PaymentOptionListFragmentInjector.injectTypeFilter(instance, TypeFilter.create(apiModule, context, errorFormatter.get()));
            PaymentOptionListFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            PaymentOptionListFragmentInjector.injectRouter(instance, routerProvider.get());
        }

        public final void injectTokenize(final TokenizeFragment instance) {
            TokenizeFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            TokenizeFragmentInjector.injectRouter(instance, routerProvider.get());
            TokenizeFragmentInjector.injectErrorFormatter(instance, errorFormatter.get());
        }

        /**
         * Receives the same AuthPaymentInteractor and TokensStorage that the view models and HTTP
         * clients use, so any state this activity sets on them is visible across the flow.
         */
        public final void injectCheckoutActivity(final CheckoutActivity instance) {
            CheckoutActivity_MembersInjector.injectErrorFormatter(instance, errorFormatter.get());
            CheckoutActivity_MembersInjector.injectReporter(instance, metricsProvider.get());
            CheckoutActivity_MembersInjector.injectUserAuthParamProvider(instance, authPaymentInteractorProvider.get());
            CheckoutActivity_MembersInjector.injectTokensStorage(instance, secureProvider.get());
        }

        /**
         * The only screen given sessionReporterProvider's object. It also receives the
         * PaymentInteractor that all the payment providers share.
         */
        public final void injectMainDialog(final MainDialogFragment instance) {
            MainDialogFragment_MembersInjector.injectSessionReporter(instance, sessionReporterProvider.get());
            MainDialogFragment_MembersInjector.injectPaymentParameters(instance, paymentParameters);
            MainDialogFragment_MembersInjector.injectRouter(instance, routerProvider.get());
            MainDialogFragment_MembersInjector.injectLoadedPaymentOptionListRepository(instance, paymentOptionListRepository.get());
        }

        /**
         * Gets the same MetricsLogger that unbindCardViewModel receives through metricsProvider.
         */
        public final void injectUnbind(final UnbindFragment instance) {
            UnbindFragmentInjector.injectViewModelFactory(instance, createViewModelFactory());
            UnbindFragmentInjector.injectRouter(instance, routerProvider.get());
            UnbindFragmentInjector.injectReporter(instance, metricsProvider.get());
        }

        public final void injectAuth(final AuthFragment instance) {
            AuthMembersInjector.setViewModelFactory(instance, createViewModelFactory());
            AuthMembersInjector.setMetricsReporter(instance, metricsProvider.get());
            AuthMembersInjector.setPaymentParameters(instance, paymentParameters);
            AuthMembersInjector.setTestParameters(instance, testParameters);
            // The endpoints are computed here from the current memoized config by calling
            // HttpEndpointsProvider.provideApiEndpoints directly, not through the paymentConfig
            // field.
            AuthMembersInjector.setHttpClient(instance, HttpEndpointsProvider.provideApiEndpoints(navigationModule, configProvider.get()));
        }
    }
}
