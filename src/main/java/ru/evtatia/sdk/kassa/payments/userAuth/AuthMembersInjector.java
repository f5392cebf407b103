/*
 * Writes injected dependencies straight into the fields of an Auth instance, with one static
 * setter per field, so those fields must stay visible from this package. The setters don't depend
 * on each other and can run in any order. Calling a setter again overwrites the earlier value.
 */
package ru.evtatia.sdk.kassa.payments.userAuth;

import androidx.lifecycle.v0_2;

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.http.ApiEndpoints;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;

public abstract class AuthMembersInjector implements dagger.MembersInjector {

    public static void setPaymentParameters(Auth instance, PaymentParameters paymentParameters) {
        instance.paymentParameters = paymentParameters;
    }

    public static void setTestParameters(Auth instance, TestParameters testParameters) {
        instance.testParameters = testParameters;
    }

    /**
     * Despite the name, the httpClient field holds an ApiEndpoints value.
     */
    public static void setHttpClient(Auth instance, ApiEndpoints httpClient) {
        instance.httpClient = httpClient;
    }

    public static void setMetricsReporter(Auth instance, MetricsReporter metricsReporter) {
        instance.metricsReporter = metricsReporter;
    }

    public static void setViewModelFactory(Auth instance, v0_2.b_2 viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
