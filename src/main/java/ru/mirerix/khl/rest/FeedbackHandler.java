/*
 * Sends user feedback (email, text and the app's version name) to the server over Retrofit, then
 * tells the caller the request has ended through a RestManager.ServiceFinished listener. The
 * listener is invoked the same way on success and on failure, so callers learn only that the
 * request is over, not whether it worked.
 */
package ru.mirerix.khl.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.PUT;
import retrofit.http.Query;

import ru.mirerix.khl.rest.model.Highlight;
import ru.mirerix.khl.utils.RestUtils;

public class FeedbackHandler {
    private FeedbackHandler(){}

    public static void send(Context ctx, final String mail, final String text, final RestManager.ServiceFinished listener) {
        FeedbackService service = RestUtils.createService(FeedbackService.class);

        // Stays null if the package lookup throws, and the next step turns that into the "unknown"
        // version.
        PackageInfo pInfo = null;
        try {
            pInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo != null ? pInfo.versionName : "unknown";

        service.send(mail, text, version,
                new Callback<ArrayList<Highlight>>() {
                    @Override
                    public void success(ArrayList<Highlight> highlights, Response response) {
                        // The response body is ignored; only completion matters to the caller.
                        listener.onFinished();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Failure is reported exactly like success, so RestManager always gets to
                        // clear its ongoing flag.
                        listener.onFinished();
                    }
                }
        );
    }

    public interface FeedbackService {
        /**
         * All three values travel as query parameters of the PUT rather than in a request body.
         */
        @PUT("/feedback/add")
        void send(
                @Query("email") String email,
                @Query("text") String text,
                @Query("version") String version,
                Callback<ArrayList<Highlight>> cb
        );
    }
}
