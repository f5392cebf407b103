package ru.vellanix.apps.khl.gms;

import com.google.firebase.FirebaseApp;

/**
 * The named Firebase app whose messaging token is sent to SAP, kept apart from the default
 * FirebaseApp.
 */
public class SapFirebaseApp {

    /**
     * Must equal the name the app was initialized under, or getInstance throws.
     */
    private static final String PROJECT_NAME = "sap";

    /**
     * Throws if no app of this name has been initialized in this process.
     */
    public static FirebaseApp getInstance() {
        return FirebaseApp.getInstance(PROJECT_NAME);
    }
}
