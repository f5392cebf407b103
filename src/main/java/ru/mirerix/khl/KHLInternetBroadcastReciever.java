/*
 * Listens for broadcasts that carry extras. On the first start while online, it triggers one
 * tournament fetch and then unregisters itself. The static STARTED flag is shared across the
 * process and blocks repeat fetches from broadcasts that arrive before unregistration.
 */
package ru.mirerix.khl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ru.mirerix.khl.service.ServiceHelper;

public class KHLInternetBroadcastReciever extends BroadcastReceiver {

    private static boolean STARTED = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.e("KHLInternetBroadcastReciever", "START");

            if(KHLApplication.getInstance().isOnline() && KHLApplication.getInstance().isFirstStartup() && !STARTED) {
                STARTED = true;
                ServiceHelper.getInstance(context).fetchTournaments();
                Log.e("KHLInternetBroadcastReciever", "OK");
                context.unregisterReceiver(this);
            }
        }
    }

}
