/*
 * Fetches quotes from quotes.json using signed query parameters read from a caller-supplied map.
 * Each returned Highlight becomes one insert into the highlights content URI, and all inserts are
 * applied in a single provider batch. Success is visible only as new provider rows, with no event
 * posted, while failure is logged and posted as a RestFailedEvent. The game_id column is taken
 * from each quote's own nested event, so rows from one response can belong to different games.
 */
package ru.mirerix.khl.rest;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.rest.model.Highlight;
import ru.mirerix.khl.rest.model.events.RestFailedEvent;
import ru.mirerix.khl.utils.RestUtils;

public class HighlightsLatestHandler {
    protected HighlightsLatestHandler() {}

    /**
     * keyValues must hold cid, ip, service_id, type and sig; a missing key simply yields null for
     * that parameter.
     */
    public static void fetchForGame(final Context context, HashMap<String, String> keyValues) {
        HighlightsService service = RestUtils.createHighlightsService(HighlightsService.class);

        String cid = keyValues.get("cid");
        String ip = keyValues.get("ip");
        String service_id = keyValues.get("service_id");
        String type = keyValues.get("type");
        // The signature is forwarded unchanged; it is not computed or checked here.
        String sig = keyValues.get("sig");


        service.getForGame(cid, ip, service_id, type, sig,
                new Callback<ArrayList<Highlight>>() {
                    @Override
                    public void success(ArrayList<Highlight> highlights, Response response) {
                        try {
                            // The parse result is applied straight away; an empty list produces an
                            // empty batch, which writes nothing.
                            ArrayList<ContentProviderOperation> ops = HighlightsLatestHandler.parse(highlights);
                            // The authority literal must be the one that owns
                            // KHLContract.Highlights.CONTENT_URI, or applyBatch cannot route the
                            // inserts.
                            context.getContentResolver()
                                    .applyBatch("ru.mirerix.khl.provider", ops);
                        } catch (RemoteException e) {
                            // Write failures are only printed, and no event is posted, so
                            // subscribers are not told that the response was lost.
                            e.printStackTrace();
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Log.d(HighlightsLatestHandler.class.getSimpleName(), retrofitError.toString());
                        EventBus.getDefault().post(new RestFailedEvent(retrofitError));
                    }
                }
        );
    }

    /**
     * Returns an empty batch when the list is null. Inserts are the only operations built here, so
     * whether repeated fetches duplicate rows depends on the provider's conflict handling.
     */
    private static ArrayList<ContentProviderOperation> parse(ArrayList<Highlight> highlights) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        if (highlights != null) {
            for (Highlight h : highlights) {
                // One insert per highlight, in response order; for example, three highlights give
                // a batch of three inserts.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Highlights.CONTENT_URI);
                // Each element's quote and its nested event must be present, because their id and
                // name are read directly.
                builder.withValue("game_id", h.quote.event.id);
                builder.withValue("highlight_id", h.quote.id);
                builder.withValue("event_id", h.quote.eventId);
                builder.withValue("event_name", h.quote.event.name);
                builder.withValue("start", h.quote.start);
                builder.withValue("finish", h.quote.finish);
                builder.withValue("title", h.quote.title);
                builder.withValue("description", h.quote.description);
                builder.withValue("created_at", h.quote.createdAt);
                builder.withValue("client_name", h.quote.clientName);
                builder.withValue("thumbnail_url", h.quote.thumbnailUrl);
                builder.withValue("embed", h.quote.embed);
                batch.add(builder.build());
            }
        }
        return batch;
    }

    public interface HighlightsService {
        /**
         * The bracketed names such as embed[ip] are sent literally as query keys.
         */
        @GET("/quotes.json")
        void getForGame(
                @Query("cid") String cid,
                @Query("embed[ip]") String ip,
                @Query("embed[service_id]") String service_id,
                @Query("embed[type]") String type,
                @Query("sig") String sig,
                Callback<ArrayList<Highlight>> callback
        );
    }
}
