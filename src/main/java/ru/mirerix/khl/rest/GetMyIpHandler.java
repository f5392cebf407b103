/*
 * Requests a plain string from the ip.php endpoint of the service that
 * RestUtils.createBaseIPService builds, and publishes the result on the default EventBus. Nothing
 * is returned: subscribers get a GetIpSuccessEvent carrying the string, or a RestFailedEvent
 * carrying the Retrofit error.
 */
package ru.mirerix.khl.rest;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

import ru.mirerix.khl.rest.model.events.GetIpSuccessEvent;
import ru.mirerix.khl.rest.model.events.RestFailedEvent;
import ru.mirerix.khl.utils.RestUtils;

public class GetMyIpHandler {
    private GetMyIpHandler() {}

    public static void fetchMyIp(Context context) {
        GetMyIpService service = RestUtils.createBaseIPService(GetMyIpService.class);
        service.getIp(new retrofit.Callback<String>() {
            @Override
            public void success(String ip, Response response) {
                // Delivery is asynchronous, so subscribers must already be registered when the
                // response arrives.
                EventBus.getDefault().post(new GetIpSuccessEvent(ip));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d(GetMyIpHandler.class.getSimpleName(), retrofitError.toString());
                // The highlight handlers post this same event type, so a subscriber cannot tell
                // from the event type alone which request failed.
                EventBus.getDefault().post(new RestFailedEvent(retrofitError));
            }
        });
    }

    public interface GetMyIpService {
        @GET("/ip.php")
        void getIp(Callback<String> callback);
    }
}
