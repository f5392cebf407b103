// Stand-in for the cast framework's app-visibility listener binder interface (IAppVisibilityListener), which CastContextApi.registerListener takes.
// The served framework keeps it internal; only its binder identity is used here.
package app.cast.session;

import android.os.IInterface;

public interface a0_2 extends IInterface {
}
