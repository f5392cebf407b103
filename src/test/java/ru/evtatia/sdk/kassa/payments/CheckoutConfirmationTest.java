/*
 * Robolectric tests that launch the checkout activity through the app's ConfirmationResultContract
 * and then drive the activity's WebView client by hand. The open() helper builds the intent, runs
 * the activity to resumed and checks the page load. A redirect to the checkoutsdk success address
 * must finish with a success result. A load error must come back failed, carrying its code,
 * description and URL.
 */
package ru.evtatia.sdk.kassa.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.vellanix.apps.khl.billing.yookassa.ConfirmationParameters;
import ru.vellanix.apps.khl.billing.yookassa.ConfirmationResult;
import ru.vellanix.apps.khl.billing.yookassa.ConfirmationResultContract;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;

/**
 * Confirmation of a card payment (3-D Secure page), as the app starts and reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutConfirmationTest {

    /**
     * Serves both as the page to confirm and as the failing URL expected in the error result.
     */
    private static final String PAGE = "https://bank.example/3ds?md=1";

    private final ConfirmationResultContract contract = new ConfirmationResultContract();

    /**
     * The one-element array is an out parameter that hands the WebView back beside the returned
     * activity.
     */
    private Activity open(WebView[] webView) {
        final Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(),
                new ConfirmationParameters(PAGE, PaymentMethodType.BANK_CARD));
        // setup() takes the activity through create, start and resume, so the page load is already
        // requested when the URL is checked.
        final Activity activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        // The content view must be the WebView itself, or the cast fails.
        webView[0] = (WebView) shadowOf(activity).getContentView();
        assertEquals(PAGE, shadowOf(webView[0]).getLastLoadedUrl());
        return activity;
    }

    @Test
    public void returnToCheckoutIsSuccess() {
        final WebView[] webView = new WebView[1];
        final Activity activity = open(webView);

        // Calling the client the way a navigation would, with no network, stands in for the bank
        // page redirecting back to the SDK.
        shadowOf(webView[0]).getWebViewClient().shouldOverrideUrlLoading(webView[0], "checkoutsdk://success");

        final ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        final ConfirmationResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isSuccessOperation());
    }

    @Test
    public void pageErrorIsReported() {
        final WebView[] webView = new WebView[1];
        final Activity activity = open(webView);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(webView[0]).getWebViewClient().onReceivedError(webView[0], -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);

        final ShadowActivity shadow = shadowOf(activity);
        final ConfirmationResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertFalse(result.isSuccessOperation());
        assertEquals(-2, result.getError().getErrorCode());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", result.getError().getMessage());
        assertEquals(PAGE, result.getError().getErrorFailingUrl());
    }
}
