/*
 * Forwards each h callback, with its five values unchanged, to the ProgressListener that e_2.r
 * returns for the owner.
 */
package app.cast.session;

import com.google.android.gms.cast.framework.media.h_2;

final class ProgressCallbackAdapter extends h_2.a_2 {
    final e_2 owner;

    ProgressCallbackAdapter(e_2 castController) {
        this.owner = castController;
    }

    @Override // com.google.android.gms.cast.framework.media.h_2.a_2
    public final void h(String key, long firstValue, int intValue, long secondValue, long thirdValue) {
        // When no listener is present the update is dropped, not queued.
        if (e_2.r(this.owner) != null) {
            e_2.r(this.owner).onPlaybackUpdate(key, firstValue, intValue, secondValue, thirdValue);
        }
    }
}
