/*
 * Keeps a map read by zzae.zza from the given Bundle under the key for status-to-reason codes.
 */
package app.cast.session;

import android.os.Bundle;

import java.util.Map;

public class StatusReasonMap {
    private final Map statusMap;

    public StatusReasonMap(Bundle bundle) {
        this.statusMap = com.google.android.gms.internal.cast.zzae.zza(bundle,
                "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
