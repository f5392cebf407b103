// Stand-in for the cast framework's listener binder interface that SessionManager.removeListener/removeSessionListener take.
// The served framework keeps it internal; only its binder identity is used here.
package app.cast.session;

import android.os.IInterface;

public interface k0_2 extends IInterface {
}
