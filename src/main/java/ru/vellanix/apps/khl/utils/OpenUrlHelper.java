/*
 * Opens web links. open passes a non-empty URL through MastercardSsoHelper, which may replace it
 * with a redirect, and shows the result in a Custom Tab with a black toolbar. openInSystemBrowser
 * hands the URL straight to an ACTION_VIEW intent. When no app can handle either, a short Snackbar
 * appears on the hosting activity.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import ru.vellanix.apps.khl.R;

public final class OpenUrlHelper {

    public static void open(String url, Context context) {
        // Null and empty URLs are ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //для хоста mastercard пробуем залогинить в мастеркарде
        MastercardSsoHelper.resolveUrl(url, context, new WeakCallback(context));
    }

    public static void openInSystemBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Uri.parse does not validate, so a malformed but non-empty URL still reaches
        // startActivity.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNoBrowser(context);
        }
    }

    /**
     * Sharing is on and the URL bar hides on scroll. launchUrl throws ActivityNotFoundException
     * when nothing can show the tab, which the caller catches.
     */
    private static void openCustomTabs(String url, Context context) {
        CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(Color.BLACK)
                .build();
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(defaultColors)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .setUrlBarHidingEnabled(true)
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Shows nothing when Utils.getActivity yields no activity for the context.
     */
    private  static void showNoBrowser(Context context) {
        Activity activity = Utils.getActivity(context);
        if (activity != null) {
            Snackbar.make(activity.getWindow().getDecorView(), R.string.can_not_open_url, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the context weakly because the SSO lookup can finish after the screen is gone; if the
     * context was collected, the URL is dropped without notice.
     */
    private static final class WeakCallback implements MastercardSsoHelper.Callback {

        private final WeakReference<Context> mReference;

        WeakCallback(Context context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void onUrl(String url) {
            final Context context = mReference.get();

            if (context != null) {
                try {
                    openCustomTabs(url, context);
                } catch (ActivityNotFoundException e) {
                    showNoBrowser(context);
                }
            }
        }
    }
}
