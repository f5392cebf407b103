package app.push;

import android.content.Context;

import messaging.FcmTokenSource;

import com.google.firebase.FirebaseApp;

public final class TokenSourceFactory {
    public TokenSource create(Context context) {
        // Builds the token source from the shared service locator.
        return new FcmTokenSource(FirebaseApp.getInstance());
    }
}
