/*
 * Binder interface for a cast state listener that reports state changes and returns a wrapped
 * callback.
 */
package app.cast.session;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CastStateListenerApi extends IInterface {

    void onCastStateChanged(int state);
    IObjectWrapper getCallbackWrapper();
}
