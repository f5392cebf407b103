/*
 * Reports billing outcomes. Success is forwarded to the game analytics helper. Purchase failures
 * and completion failures go under one "Billing" event as a map keyed by the failure kind, whose
 * value is a map holding the stack trace, the device id and, when present, the throwable message.
 */
package ru.vellanix.apps.khl.analytics;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.utils.Utils;

public final class BillingAnalyticsHelper {

    private static final String PURCHASE_ERROR_EVENT = "purchase error";
    private static final String PURCHASE_COMPLETION_ERROR_EVENT = "purchase completion error";
    private static final String BILLING_EVENT = "Billing";

    private static final String MESSAGE = "messsage";
    private static final String STACKTRACE = "stacktrace";
    private static final String DEVICE_ID = "deviceId";

    private final GameAnalyticsHelper mGameAnalyticsHelper;
    private final DeviceIdProvider mDeviceIdProvider;

    public BillingAnalyticsHelper(GameAnalyticsHelper gameAnalyticsHelper, DeviceIdProvider deviceIdProvider) {
        mGameAnalyticsHelper = gameAnalyticsHelper;
        mDeviceIdProvider = deviceIdProvider;
    }

    public void reportSuccessPurchase() {
        mGameAnalyticsHelper.reportSuccessPurchase();
    }

    public void reportPurchaseError(Throwable t) {
        Map<String, Object> result = new ArrayMap<>();
        Map<String, String> error = new ArrayMap<>();
        error.put(STACKTRACE, Utils.printStacktraceToString(t));
        // The id is put even when the provider returns null, unlike
        // AnalyticsUtils.putDeviceIdIfExist, so the key is always present.
        error.put(DEVICE_ID, mDeviceIdProvider.getId());
        // TextUtils.isEmpty covers both null and "", so the message key is left out for throwables
        // without a message.
        if (!TextUtils.isEmpty(t.getMessage())) {
            error.put(MESSAGE, t.getMessage());
        }
        // The nesting gives a payload shaped like {"purchase error": {"stacktrace": …, "deviceId":
        // …}}.
        result.put(PURCHASE_ERROR_EVENT, error);
        YandexMetrica.reportEvent(BILLING_EVENT, result);
    }

    public void reportPurchaseCompletionError(Throwable t) {
        Map<String, Object> result = new ArrayMap<>();
        Map<String, String> error = new ArrayMap<>();
        error.put(STACKTRACE, Utils.printStacktraceToString(t));
        error.put(DEVICE_ID, mDeviceIdProvider.getId());
        if (!TextUtils.isEmpty(t.getMessage())) {
            error.put(MESSAGE, t.getMessage());
        }
        result.put(PURCHASE_COMPLETION_ERROR_EVENT, error);
        YandexMetrica.reportEvent(BILLING_EVENT, result);
    }
}
