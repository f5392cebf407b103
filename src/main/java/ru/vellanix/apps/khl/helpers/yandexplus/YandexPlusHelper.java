/*
 * Recognises the link the app receives after a Yandex Plus activation and reacts to it.
 * resolveYandexPlusReturnLink accepts only a VIEW intent whose URI has an http, https or khl
 * scheme, the fixed host and the success path. On a match it starts a common-data request with
 * true passed in and posts a transaction event. getSuccessPlusActivationUrl builds the https form
 * of that same link, so the URL handed out and the URL recognised stay in step.
 */
package ru.vellanix.apps.khl.helpers.yandexplus;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.EventBus;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Subscription;

public final class YandexPlusHelper {

    private static final String HOST = "video.league.example";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String KHL = "khl";
    private static final String SUCCESS_PLUS_ACTIVATION_PATH = "/app/yaplussuccess";
    private static final String[] SCHEMES = new String[] { HTTP, HTTPS, KHL };

    private final CommonDataProvider mCommonDataProvider;
    private final SubscriptionDisposer mUpdateCommonDataSubscription = new SubscriptionDisposer();

    public YandexPlusHelper(@NonNull CommonDataProvider commonDataProvider) {
        mCommonDataProvider = commonDataProvider;
    }

    /**
     * Returns true only for the activation return link, so callers can tell whether this helper
     * consumed the intent; any other intent has no side effects here.
     */
    public boolean resolveYandexPlusReturnLink(@NonNull Intent intent) {
        boolean yandexPlusIntent = isYandexPlusActivationIntent(intent);
        if (yandexPlusIntent) {
            updateCommonData();
            EventBus.post(new TransactionEvent(null, null));
        }
        return yandexPlusIntent;
    }

    private boolean isYandexPlusActivationIntent(@NonNull Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction())
                && isPlusActivationReturnLink(intent.getData());
    }

    private boolean isPlusActivationReturnLink(@Nullable Uri uri) {
        // True only when the URI is non-null, its scheme is one of SCHEMES, and both host and path
        // match exactly; ObjectsCompat.equals makes a null host or path simply fail the
        // comparison.
        return uri != null &&
                ArraysCompat.contains(SCHEMES, uri.getScheme()) &
                ObjectsCompat.equals(uri.getHost(), HOST) &&
                ObjectsCompat.equals(uri.getPath(), SUCCESS_PLUS_ACTIVATION_PATH);
    }

    private void updateCommonData() {
        // The emitted value and any error are only logged, and the subscription is handed to the
        // disposer field.
        Subscription subscription = mCommonDataProvider.commonData(true)
                .subscribe(ErrorLogger::onNext, ErrorLogger::onError);
        mUpdateCommonDataSubscription.set(subscription);
    }

    @NonNull
    public static String getSuccessPlusActivationUrl() {
        // Joins the https scheme, HOST and the success path, which gives exactly a link that
        // isPlusActivationReturnLink accepts.
        return HTTPS + "://" + HOST + SUCCESS_PLUS_ACTIVATION_PATH;
    }

}
