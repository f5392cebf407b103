/*
 * Builds a Firebase app registered under its own name from fixed project, application and API key
 * options, so it runs beside the default app. initialize must run before getInstance can find it.
 */
package ru.vellanix.apps.khl.gms;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

public class KonnektuFirebaseApp {


    private static final String PROJECT_NAME = "konnektu";

    public static FirebaseApp initialize(Context context) {
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setProjectId("YOUR_PROJECT_ID")
                .setApplicationId("YOUR_APPLICATION_ID")
                .setApiKey("YOUR_API_KEY")
                .build();

        return FirebaseApp.initializeApp(context, options, PROJECT_NAME);
    }

    public static FirebaseApp getInstance() {
        return FirebaseApp.getInstance(PROJECT_NAME);
    }
}
