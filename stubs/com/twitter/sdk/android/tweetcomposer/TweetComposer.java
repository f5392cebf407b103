// Stand-in for the Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer (the Twitter
// SDK is not served by any registry here). Like the real builder without the Twitter app, show()
// opens the web tweet intent with the text and the URL.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private static final String WEB_INTENT = "https://twitter.com/intent/tweet";

        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        private Intent createIntent() {
            Uri.Builder uri = Uri.parse(WEB_INTENT).buildUpon();
            uri.appendQueryParameter("text", text == null ? "" : text);
            uri.appendQueryParameter("url", url == null ? "" : url.toString());
            return new Intent(Intent.ACTION_VIEW, uri.build());
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
