/*
 * Creates a token provider that fetches the messaging token through the KonnektuFirebaseApp
 * instance, unlike the no-argument FirebaseMessagingTokenProvider.
 */
package ru.vellanix.apps.khl.messaging;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.gms.KonnektuFirebaseApp;
import ru.vellanix.apps.khl.messaging.firebase.FirebaseMessagingTokenProvider;

public final class KonnektuMessagingTokenProviderFactory {

    @NonNull
    public MessagingTokenProvider create(Context context) {
        return new FirebaseMessagingTokenProvider(KonnektuFirebaseApp.getInstance());
    }

}
