/*
 * Requests a single event description from events.json using signed parameters read from a
 * caller-supplied map, then posts it on the default EventBus. Nothing is written to the content
 * provider. On success a GetHighlightLiveSuccessEvent pairs the caller's game id with the returned
 * event; on failure a RestFailedEvent is posted after logging.
 */
package ru.mirerix.khl.rest;

import android.content.Context;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import ru.mirerix.khl.http.ReqConstants;
import ru.mirerix.khl.rest.model.HighlightLive;
import ru.mirerix.khl.rest.model.events.GetHighlightLiveSuccessEvent;
import ru.mirerix.khl.rest.model.events.RestFailedEvent;
import ru.mirerix.khl.utils.RestUtils;

public class HighlightsLiveHandler {
    protected HighlightsLiveHandler() {}

    public static void fetchLiveStream(Context context, HashMap<String, String> keyValues) {
        HighlightsService service = RestUtils.createHighlightsService(HighlightsService.class);

        // The game id is not sent to the server; it is echoed in the success event so subscribers
        // can match the response to their game.
        final String gameId = keyValues.get(ReqConstants.GAME_ID);
        String cid = keyValues.get("cid");
        String ip = keyValues.get("ip");
        String service_id = keyValues.get("service_id");
        String type = keyValues.get("type");
        String sig = keyValues.get("sig");
        // The map's event_id value is sent under the query name "id", not "event_id".
        String khlId = keyValues.get("event_id");

        service.getLiveStream(cid, ip, service_id, type, khlId, sig,
                new Callback<HighlightLive>() {
                    @Override
                    public void success(HighlightLive highlight, Response response) {
                        // Only the nested event is forwarded; the response object itself must be
                        // non-null here.
                        EventBus.getDefault().post(new GetHighlightLiveSuccessEvent(gameId, highlight.event));
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Log.d(HighlightsLiveHandler.class.getSimpleName(), retrofitError.toString());
                        EventBus.getDefault().post(new RestFailedEvent(retrofitError));
                    }
                }
        );
    }

    public interface HighlightsService {
        /**
         * Shares parameter names and signing with the quotes requests but targets a different
         * endpoint and response type.
         */
        @GET("/events.json")
        void getLiveStream(
                @Query("cid") String cid,
                @Query("embed[ip]") String ip,
                @Query("embed[service_id]") String service_id,
                @Query("embed[type]") String type,
                @Query("id") String id,
                @Query("sig") String sig,
                Callback<HighlightLive> callback
        );
    }
}
