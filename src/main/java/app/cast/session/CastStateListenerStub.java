/*
 * Receiving side of CastStateListenerApi: w2 dispatches incoming transaction codes to the abstract
 * methods and writes the replies.
 */
package app.cast.session;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CastStateListenerStub extends com.google.android.gms.internal.cast.x_2 implements CastStateListenerApi {

    public CastStateListenerStub() {
        super("com.google.android.gms.cast.framework.ICastStateListener");
    }

    @Override
    protected final boolean w2(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1: {
                IObjectWrapper baseWrapper = this.getCallbackWrapper();
                // The no-exception marker goes before the wrapper so the caller can read the reply
                // header first.
                out.writeNoException();
                com.google.android.gms.internal.cast.m0_2.e(out, baseWrapper);
                break;
            }
            case 2: {
                int state = in.readInt();
                com.google.android.gms.internal.cast.m0_2.b(in);
                this.onCastStateChanged(state);
                out.writeNoException();
                break;
            }
            case 3: {
                out.writeNoException();
                // Code 3 replies with a fixed int and calls no subclass method.
                out.writeInt(12451000);
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
