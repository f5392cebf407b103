// Stand-in for the media client callback that carries playback progress, which the served cast
// framework keeps internal. No Cast device can be reached here, so no update is ever sent.
package com.google.android.gms.cast.framework.media;

public final class h_2 {

    private h_2() {
    }

    public abstract static class a_2 {

        public abstract void h(String key, long firstValue, int intValue, long secondValue, long thirdValue);
    }
}
