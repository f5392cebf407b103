/*
 * Helpers for the special stage feature: event end time with a buffer, whether a stage is enabled,
 * and the login flow. Stage checks read the enabled stage ids from cached common data through
 * AndroidUtils.indexOfInt. isMastercardEnabled blocks on the tournament flow for the selected id.
 * requireCustomer shows the login screen first when the cached data has no customer, and continues
 * to the stage authorization once login succeeds.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import auth.login.LoginCallback;
import auth.login.LoginOptions;
import app.di.AppComponent;

public abstract class MastercardUtils {

    private static final int[] stageIds = {
        522023, 522027, 522055
    };

    /**
     * Thirty minutes in milliseconds.
     */
    private static final long bufferDurationMillis = TimeUnit.MINUTES.toMillis(30L);

    public static final int[] teamColors = {
        Color.parseColor("#ed1c24"),
        Color.parseColor("#f4621f"),
        Color.parseColor("#faa61a")
    };

    /**
     * Adds the buffer to the start time: a start of 0 gives 1,800,000.
     */
    public static long getBufferedEndTime(Event event) {
        return event.getStartAt() + bufferDurationMillis;
    }

    /**
     * A null id array from cached data makes indexOfInt return -1, so the result is false.
     */
    public static boolean isMastercardStage(int checkStageId) {
        final int[] stageIds = CommonDataStorage.getCachedCommonData()
            .getMastercardEnabledStageIds();
        return AndroidUtils.indexOfInt(checkStageId, stageIds) > -1;
    }

    /**
     * The selected tournament id is checked against the enabled stage ids; this blocks until the
     * flow emits.
     */
    public static boolean isMastercardEnabled(Context context) {
        Integer selectedStageId =
            AppComponent.getInstance(context).getTournamentIdProvider().getTournamentFlow().toBlocking().first();
        return selectedStageId != null && isMastercardStage(selectedStageId);
    }

    public static boolean isRestricted(Event event) {
        return false;
    }

    /**
     * When a customer is cached, the authorization screen opens directly; otherwise it waits for
     * login through the callback.
     */
    public static void requireCustomer(Navigator navigator) {
        final CommonData data = CommonDataStorage.getCachedCommonData();
        if (data.getCustomer() == null) {
            final LoginCallback callback;
            callback = MastercardUtils::dismissAndBack;
            final LoginOptions options = new LoginOptions(callback);
            navigator.showAuthorization(options);
        } else {
            navigator.openMastercardAuthorization();
        }
    }

    /**
     * Opens the authorization screen and then triggers back on the same activity, so the back
     * press runs after the new screen is requested.
     */
    private static void dismissAndBack(FragmentActivity managed) {
        Routers.createNavigator(managed).openMastercardAuthorization();
        managed.onBackPressed();
    }
}
