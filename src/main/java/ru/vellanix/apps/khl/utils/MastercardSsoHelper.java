/*
 * Swaps a URL for an SSO redirect when its host equals HOST and the MasterCard client holds a
 * valid token. The redirect is fetched on a thread-pool AsyncTask and delivered to the callback on
 * the main thread. Any other URL, or a failed or empty fetch, reaches the callback unchanged.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;

import rx.Observable;

final class MastercardSsoHelper {

    private static final String HOST = "partner.example";

    static void resolveUrl(@NonNull String url, @NonNull Context context, @NonNull Callback callback) {
        final MastercardClient mastercardClient = KhlProvidersFactory.getInstance(context).mastercardClient();

        // Otherwise the callback fires synchronously on the caller's thread, so callers must cope
        // with both immediate and later delivery.
        if (isMatchDomain(url) && mastercardClient.hasValidToken()) {
            new InternalAsyncTask(mastercardClient, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            callback.onUrl(url);
        }
    }

    /**
     * Any parse failure counts as no match.
     */
    private static boolean isMatchDomain(String url) {
        try {
            final Uri uri = Uri.parse(url);
            return TextUtils.equals(uri.getHost(), HOST);
        } catch (Throwable t) {
            return false;
        }
    }

    interface Callback {
        void onUrl(String url);
    }

    private static final class InternalAsyncTask extends AsyncTask<String, Void, Pair<String, String>> {

        private final MastercardClient mMastercardClient;
        private final Callback mCallback;

        InternalAsyncTask(@NonNull MastercardClient mastercardClient, @NonNull Callback callback) {
            mMastercardClient = mastercardClient;
            mCallback = callback;
        }

        @Override
        protected Pair<String, String> doInBackground(String... params) {
            final String param = params[0];
            // Pairs the fetched redirect with the original URL so onPostExecute can fall back to
            // the original.
            return Pair.create(sso(param), param);
        }

        @Override
        protected void onPostExecute(Pair<String, String> pair) {
            super.onPostExecute(pair);
            // A null or empty redirect falls back to the original URL.
            final String url = TextUtils.isEmpty(pair.first) ? pair.second : pair.first;
            mCallback.onUrl(url);
        }

        private String sso(String param) {
            // Errors become a null item, so single() returns null instead of throwing. single()
            // also blocks this background thread until the fetch finishes.
            return mMastercardClient.fetchRedirectUrl(param)
                    .onErrorResumeNext(Observable.just(null))
                    .toBlocking()
                    .single();
        }
    }
}
