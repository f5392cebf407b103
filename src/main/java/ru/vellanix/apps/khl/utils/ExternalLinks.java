/*
 * Opens links either in a Custom Tab or in an external browser. openLink sends the URL through
 * UrlRouter, which may swap it for a resolved redirect; the callback holds its context weakly, so
 * a screen that is gone by the time resolution finishes is skipped. Both paths catch
 * ActivityNotFoundException and show a short snackbar, but only when an Activity can be found from
 * the context.
 */
package ru.vellanix.apps.khl.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import ru.mirerix.khl.R;

public abstract class ExternalLinks {

    public static void openLink(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlRouter.openUrl(url, context, new WeakContextCallback(context));
    }

    /**
     * Custom Tab with a black toolbar and the page title shown; launchUrl throws
     * ActivityNotFoundException when nothing can handle it, which the callers catch.
     */
    private static void openInCustomTab(String url, Context context) {
        CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(Color.BLACK)
                .build();
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(params)
                .setShareState(1)
                .setShowTitle(true)
                .build();
        intent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Plain ACTION_VIEW intent; this path skips UrlRouter entirely, so the URL is never resolved.
     */
    public static void openInBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExternalLinks.showOpenError(context);
        }
    }

    /**
     * Anchors the snackbar to the window's decor view; with no Activity behind the context the
     * error is dropped without any message.
     */
    private static void showOpenError(Context context) {
        final Activity activity = AndroidUtils.findActivity(context);
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            Snackbar.make(decorView, R.string.can_not_open_url, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Resolution may finish asynchronously, so the context is held weakly and a collected context
     * makes onUrlResolved do nothing.
     */
    private static final class WeakContextCallback implements UrlRouter.UrlCallback {

        private final WeakReference contextRef;

        WeakContextCallback(Context context) {
            this.contextRef = new WeakReference(context);
        }

        @Override
        public void onUrlResolved(String url) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                try {
                    ExternalLinks.openInCustomTab(url, context);
                } catch (ActivityNotFoundException e) {
                    ExternalLinks.showOpenError(context);
                }
            }
        }
    }
}
