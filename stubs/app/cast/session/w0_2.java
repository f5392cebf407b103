// Stand-in for the cast framework's session-manager listener binder interface, which SessionManager.addListener/addSessionListener take.
// The served framework keeps it internal; only its binder identity is used here.
package app.cast.session;

import android.os.IInterface;

public interface w0_2 extends IInterface {
}
