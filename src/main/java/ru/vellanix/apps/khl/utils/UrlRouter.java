/*
 * Decides whether a URL needs redirect resolution before it is opened. openUrl resolves it only
 * when its host matches a fixed host and the client has a valid token; it then runs ResolveUrlTask
 * on the AsyncTask thread pool and calls back later. Any other URL goes to the callback at once,
 * on the calling thread. The task fetches the redirect in the background and hands back the
 * original URL when the redirect is missing or empty.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;
import ru.vellanix.apps.khl.api.MastercardClient;
import app.di.AppComponent;
import rx.Observable;

abstract class UrlRouter {

    /**
     * Any failure while parsing the URL counts as no match.
     */
    private static boolean isMastercardUrl(String url) {
        try {
            return TextUtils.equals(Uri.parse(url).getHost(), "offers.league.example");
        } catch (Throwable t) {
            // Ignore
            return false;
        }
    }

    static void openUrl(String url, Context context, UrlCallback callback) {
        MastercardClient api = AppComponent.getInstance(context).getMastercardClient();
        if (isMastercardUrl(url) && api.hasValidToken()) {
            new ResolveUrlTask(api, callback).executeOnExecutor(AsyncTask
                .THREAD_POOL_EXECUTOR, url);
        } else {
            callback.onUrlResolved(url);
        }
    }

    interface UrlCallback {

        void onUrlResolved(String actualUrl);
    }

    private static final class ResolveUrlTask extends AsyncTask<String, Void, Pair> {

        private final MastercardClient api;
        private final UrlCallback callback;

        ResolveUrlTask(MastercardClient api, UrlCallback callback) {
            this.api = api;
            this.callback = callback;
        }

        /**
         * Blocks the background thread. Errors become a null result, so a failed lookup falls back
         * to the original URL; single requires exactly one emitted item.
         */
        private String fetchRedirect(final String url) {
            return api.fetchRedirectUrl(url)
                .onErrorResumeNext(Observable.just(null))
                .toBlocking().single();
        }

        @Override
        protected Pair doInBackground(String... params) {
            String url = params[0];
            String redirect = fetchRedirect(url);
            // The pair holds the redirect first and the original URL second, the order that
            // onPostExecute reads.
            return Pair.create(redirect, url);
        }

        @Override
        protected void onPostExecute(Pair urlPair) {
            super.onPostExecute(urlPair);
            String url = TextUtils.isEmpty((String) urlPair.first)
                ? (String) urlPair.second : (String) urlPair.first;
            callback.onUrlResolved(url);
        }
    }
}
