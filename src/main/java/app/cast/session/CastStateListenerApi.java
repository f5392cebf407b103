package app.cast.session;

import android.os.IInterface;

/**
 * Receives cast state changes and exposes its callback wrapper.
 */
public interface CastStateListenerApi extends IInterface {

    void onCastStateChanged(int state);
    f9.a_2 getCallbackWrapper();
}
