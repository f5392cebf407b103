// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver
// (play-services-gcm and the old gcm.jar are not served by any registry here). Like the real one it
// hands each GCM intent on to the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // The service is started without the wake lock that the library holds until the service
        // runs.
        context.startService(intent);
        setResult(android.app.Activity.RESULT_OK, null, null);
    }
}
