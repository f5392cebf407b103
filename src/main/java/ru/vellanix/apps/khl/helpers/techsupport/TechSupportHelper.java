/*
 * Opens an email chooser addressed to tech support, prefilled with a subject and a body of service
 * details. The public entry point fetches common data from the provider and takes its first
 * emission within eight seconds. Only then does it build the message from a localized header,
 * fixed app version text, the device maker, model and Android release, the device id and the
 * client IP found in that data. Failures while waiting are only logged, and no chooser appears.
 */
package ru.vellanix.apps.khl.helpers.techsupport;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.Utils;
import rx.android.ErrorLogger;

import rx.android.schedulers.AndroidSchedulers;

public final class TechSupportHelper {

    /**
     * Eight seconds; past this the common-data stream errors out through timeout and no email is
     * composed.
     */
    private static final int DATA_COLLECTION_TIMEOUT_MS = 8000;

    private TechSupportHelper() {
        throw new Impossibru();
    }

    /**
     * Each piece sits on its own line in the order header, app version, device, device id, IP; the
     * IP line has no trailing newline.
     */
    private static String getMessage(Context ctx, CommonData commonData) {
        final String deviceId = KhlProvidersFactory.getInstance(ctx).deviceIdProvider().getId();
        final String clientIp = commonData.getRemoteIp();

        String serviceInformationIfo = ctx.getResources().getString(R.string.service_information);
        StringBuilder builder = new StringBuilder();
        builder.append(serviceInformationIfo);
        builder.append("\n");
        builder.append(" app version: ");
        builder.append("3.13.1");
        builder.append(" (");
        builder.append("202408261");
        builder.append(")\n");
        builder.append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" (Android ");
        builder.append(Build.VERSION.RELEASE).append(")\n");
        builder.append(deviceId).append("\n");
        builder.append(clientIp);
        return builder.toString();
    }

    private static Intent getEmailIntent(Context ctx, CommonData commonData) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward email apps rather than every app that
        // accepts ACTION_SEND.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, Utils.toArray("support@helpdesk.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.send_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getMessage(ctx, commonData));
        return emailIntent;
    }

    public static void sendMessageToSupport(Context ctx) {
        // Only the first common-data emission is used, and the timeout runs on the main thread so
        // that a slow provider reaches ErrorLogger::onError instead of hanging. The result is delivered on
        // the main thread because it starts an activity and may show a toast.
        KhlProvidersFactory.getInstance(ctx).commonDataProvider()
                .commonData(false)
                .timeout(DATA_COLLECTION_TIMEOUT_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(result -> sendMessageToSupport(ctx, result),
                           ErrorLogger::onError);
    }

    /**
     * When no app can handle the chooser a short toast tells the user; any other exception from
     * starting it is swallowed, so startActivity failures never escape this method.
     */
    private static void sendMessageToSupport(Context ctx, CommonData commonData) {
        String sendEmailVia = ctx.getString(R.string.send_email_via);
        Intent emailIntent = getEmailIntent(ctx, commonData);
        try {
            ctx.startActivity(Intent.createChooser(emailIntent, sendEmailVia));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ctx, ctx.getString(R.string.no_email_apps), Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }
}
