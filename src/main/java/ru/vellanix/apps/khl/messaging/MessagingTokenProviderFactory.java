/*
 * Creates the default token provider, a FirebaseMessagingTokenProvider built with no arguments,
 * unlike the Konnektu factory, which binds it to a specific app instance.
 */
package ru.vellanix.apps.khl.messaging;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.messaging.firebase.FirebaseMessagingTokenProvider;

public final class MessagingTokenProviderFactory {

    @NonNull
    public MessagingTokenProvider create(Context context) {
        return new FirebaseMessagingTokenProvider();
    }

}
