/*
 * Fetches the quotes for one event from quotes.json and stores each one as an insert into the
 * highlights content URI, all applied in a single provider batch. Unlike the latest-highlights
 * handler, every row's game_id comes from the caller's map under ReqConstants.GAME_ID, not from
 * the quote. The results reach the app only through the provider, while a request failure is
 * logged and posted as a RestFailedEvent.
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

import ru.mirerix.khl.http.ReqConstants;
import ru.mirerix.khl.provider.KHLContract;
import ru.mirerix.khl.rest.model.Highlight;
import ru.mirerix.khl.rest.model.events.RestFailedEvent;
import ru.mirerix.khl.utils.RestUtils;

public class HighlightsListHandler {
    protected HighlightsListHandler() {}

    /**
     * The map supplies both the request parameters and the local game id; any missing key becomes
     * null.
     */
    public static void fetchForGame(final Context context, HashMap<String, String> keyValues) {
        HighlightsService service = RestUtils.createHighlightsService(HighlightsService.class);

        // Declared final so the anonymous callback can capture it. It is never sent to the server,
        // only written into the stored rows.
        final String gameId = keyValues.get(ReqConstants.GAME_ID);
        String cid = keyValues.get("cid");
        String ip = keyValues.get("ip");
        String service_id = keyValues.get("service_id");
        String type = keyValues.get("type");
        String sig = keyValues.get("sig");
        // The map's event_id value becomes the event_id query parameter, which limits the quotes
        // fetched.
        String khlId = keyValues.get("event_id");

        service.getForGame(cid, ip, service_id, type, khlId, sig,
                new Callback<ArrayList<Highlight>>() {
                    @Override
                    public void success(ArrayList<Highlight> highlights, Response response) {
                        try {
                            // The game id captured at request time is passed through, so rows are
                            // tagged even though the response may not name the game.
                            ArrayList<ContentProviderOperation> ops = HighlightsListHandler.parse(highlights, gameId);
                            context.getContentResolver()
                                    .applyBatch("ru.mirerix.khl.provider", ops);
                        } catch (RemoteException e) {
                            // Batch errors are only printed; no failure event is posted for them.
                            e.printStackTrace();
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        Log.d(HighlightsListHandler.class.getSimpleName(), retrofitError.toString());
                        EventBus.getDefault().post(new RestFailedEvent(retrofitError));
                    }
                }
        );
    }

    /**
     * Same mapping as the latest-highlights parser except for game_id; a null list yields an empty
     * batch.
     */
    private static ArrayList<ContentProviderOperation> parse(ArrayList<Highlight> highlights, String gameId) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        if (highlights != null) {
            for (Highlight h : highlights) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Highlights.CONTENT_URI);
                // Every row in one batch gets the same game_id; for example, five quotes for game
                // "42" give five inserts, all with game_id "42".
                builder.withValue("game_id", gameId);
                builder.withValue("highlight_id", h.quote.id);
                builder.withValue("event_id", h.quote.eventId);
                // Requires each quote's nested event to be present, because its name is read
                // directly.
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
         * The only difference from the latest-highlights request is the added event_id parameter.
         */
        @GET("/quotes.json")
        void getForGame(
                @Query("cid") String cid,
                @Query("embed[ip]") String ip,
                @Query("embed[service_id]") String service_id,
                @Query("embed[type]") String type,
                @Query("event_id") String id,
                @Query("sig") String sig,
                Callback<ArrayList<Highlight>> callback
        );
    }
}
