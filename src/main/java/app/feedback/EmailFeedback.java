/*
 * Builds a support email with a subject and a body of app and device details, and opens a chooser
 * for it. sendFeedback first loads common data asynchronously, then on the main thread passes it
 * through sendEmail to showEmailChooser, which builds the intent via createEmailIntent and
 * buildSupportInfo.
 */
package app.feedback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

import app.di.AppComponent;

public abstract class EmailFeedback {

    private static final String[] EMAILS = new String[]{"support@feedback.example"};

    private static Intent createEmailIntent(Context context, CommonData commonData) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks the chooser to offer apps that handle email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, AndroidUtils.arrayOf(EMAILS));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.send_email_subject));
        email.putExtra(Intent.EXTRA_TEXT, buildSupportInfo(context, commonData));
        return email;
    }

    private static String buildSupportInfo(Context context, CommonData commonData) {
        String appVersion = "3.21.1 (202505071)";
        String deviceManufacturer = Build.MANUFACTURER + " " + Build.MODEL;
        String id = AppComponent.getInstance(context).getDeviceIdProvider().getId();
        String ip = commonData.getRemoteIp();

        // The body is the service information string followed by lines for app version,
        // manufacturer and model with the Android release, device id and remote IP; String.valueOf
        // writes a null id or IP as the text null.
        String supportInfo = "\n app version: " +
                String.valueOf(appVersion) +
                "\n" +
                String.valueOf(deviceManufacturer) +
                " (Android " +
                String.valueOf(Build.VERSION.RELEASE) +
                ")" +
                "\n" +
                String.valueOf(id) +
                "\n" +
                String.valueOf(ip);

        return context.getResources().getString(R.string.service_information) + supportInfo;
    }

    private static void sendEmail(Context context, CommonData commonData) {
        showEmailChooser(context, commonData);
    }

    // загружает общие данные и открывает выбор почтового клиента
    public static void sendFeedback(Context context) {
        // Gives up after 8000 ms and, via first(), takes only the first emitted data; a timeout or
        // load error is only logged and no chooser appears.
        AppComponent.getInstance(context).getContentSource()
                .load(false)
                .timeout(8000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(
                        commonData -> sendEmail(context, commonData),
                        error -> ErrorLogger.onError(error)
                );
    }

    private static void showEmailChooser(Context context, CommonData commonData) {
        String title = context.getString(R.string.send_email_via);
        Intent chooser = createEmailIntent(context, commonData);
        try {
            context.startActivity(Intent.createChooser(chooser, title));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_email_apps), Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {

        }
    }
}
