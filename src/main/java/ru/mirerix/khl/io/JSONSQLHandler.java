package ru.mirerix.khl.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns a JSON response into a batch of provider operations, and applies the batch to the
 * provider of the given authority.
 */
public abstract class JSONSQLHandler {

    private final String mAuthority;

    public JSONSQLHandler(String authority) {
        mAuthority = authority;
    }

    public final void parseAndApply(String json, ContentResolver resolver) throws JsonParseException,
            IOException, RemoteException, OperationApplicationException {
        // Parse errors are thrown before anything reaches the provider, so malformed JSON leaves
        // the tables untouched.
        final ArrayList<ContentProviderOperation> batch = parse(json, resolver);
        // The whole batch goes to the provider in a single applyBatch call. An empty batch is
        // allowed.
        resolver.applyBatch(mAuthority, batch);
    }

    public abstract ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, IOException;
}
