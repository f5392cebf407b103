/*
 * Receives Google Cloud Messaging callbacks and turns each pushed message into a system
 * notification that opens the matching game screen. The registration callbacks pass the
 * registration id to ServerUtilities so the app's server knows the device. onUnregistered reports
 * to the server only while GCMRegistrar still marks the device as registered there. onMessage
 * reads the title, text, game and tournament extras; buildNormal fills a compat builder,
 * sendBigTextNotification wraps it in an expandable text style and posts it, and
 * getGamePendingIntent supplies the tap action together with its back stack.
 */
package ru.mirerix.khl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.http.ServerUtilities;
import ru.mirerix.khl.provider.KHLContract;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCM";
    /**
     * Project number given to the GCM base class and reused by StartupActivity when it requests
     * registration; it has to match the sender configured on the server that pushes messages.
     */
    public static final String SENDER_ID = "678292584198";

    /**
     * The system creates the service itself, so it needs this no-argument constructor, which
     * forwards the sender id to GCMBaseIntentService.
     */
    public GCMIntentService() {
        super(SENDER_ID);
    }

	@Override
	protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            ServerUtilities.unregister(context, registrationId);
        } else {
            // This callback results from the unregister call made when the registration to the
            // server failed.
            Log.i(TAG, "Ignoring unregister callback");
        }
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
        // The "message" extra is only logged; the notification is built from the extras read
        // below, and any of them is null if the push leaves it out.
        Log.i(TAG, "Received message" + intent.getStringExtra("message"));
		String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
		String tournamentId = intent.getStringExtra("tournamentId");
		String gameId = intent.getStringExtra("gameId");

		String type = intent.getStringExtra("type");

        sendBigTextNotification(title, text, gameId, tournamentId, type);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Delegating keeps the base class's retry handling, and its return value tells the library
        // whether to retry.
        return super.onRecoverableError(context, errorId);
	}
	
	private NotificationCompat.Builder buildNormal(String cTitle, String cText, String gameId, String tournamentId, String type){
		
		// Auto-cancel removes the notification once it is tapped, and DEFAULT_ALL turns on the
		// default sound, vibration and lights.
		NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
		nb.setAutoCancel(true)
		.setDefaults(Notification.DEFAULT_ALL);
		nb.setWhen(System.currentTimeMillis());
		nb.setContentTitle(cTitle);
		nb.setContentText(cText);
		nb.setContentIntent(getGamePendingIntent(tournamentId, gameId));
		nb.setSmallIcon(R.drawable.khl_logo);
		// Requires khl_logo to resolve to a bitmap drawable; any other drawable type makes this
		// cast throw ClassCastException.
		nb.setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.khl_logo)).getBitmap());
		// Ticker text is what older Android versions show briefly in the status bar when the
		// notification arrives.
		nb.setTicker(cText);
		nb.setPriority(Notification.PRIORITY_DEFAULT);
		
		return nb;
	}

    public void sendBigTextNotification(String cTitle, String cText, String gameNumber, String tournamentId,
                                        String type) {

        NotificationCompat.Builder mNotifyBuilder = buildNormal(cTitle, cText, gameNumber, tournamentId,  type);

        //Big Style
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mNotifyBuilder);
        // Expanding the notification shows the full text, while the collapsed view keeps the
        // one-line content text set in buildNormal.
        bigTextStyle.bigText(cText);

        //show notification
        NotificationManager mNotificationManager = getNotificationManager();
        // The notification id is the game id parsed as an int, so a newer push for the same game
        // replaces the older one. A missing or non-numeric gameId uses id 0.
        int notificationId;
        try {
            notificationId = Integer.valueOf(gameNumber);
        } catch (NumberFormatException e) {
            notificationId = 0;
        }
        // build() on the style returns the notification of the builder it was attached to, with
        // the expanded style applied.
        mNotificationManager.notify(notificationId, bigTextStyle.build());
    }

    /**
     * Build a {@link PendingIntent} that will display the Game detail UI from a notification.
     */
    private PendingIntent getGamePendingIntent(String tournamentId, String gameId) {

        // Puts the game id into a content URI, so the VIEW intent resolves to the game detail
        // screen.
        Intent gameIntent = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri(gameId));

        // Build start activity intent
        TaskStackBuilder sBuilder = TaskStackBuilder.create(this);
        // addParentStack adds GameDetailActivity's declared parent activities, so pressing Back
        // after opening from the notification moves up through them rather than leaving the app.
        sBuilder.addParentStack(GameDetailActivity.class);
        sBuilder.addNextIntent(gameIntent);
        // FLAG_UPDATE_CURRENT makes a repeated request refresh an existing matching PendingIntent
        // rather than keep its old extras.
        return sBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** @return The system service NotificationManager */
    public NotificationManager getNotificationManager(){
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }
}
