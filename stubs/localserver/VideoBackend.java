/*
 * Stand-in for the older app's video server (video.hockey-app.example, read by the Retrofit
 * handlers in ru.mirerix.khl.rest) for local runs and tests: a game's highlight clips
 * (quotes.json, the videos of DataSet's feed, newest first), a game's live stream (events.json,
 * while the match is in progress) and the media their embed URLs name, a short HLS playlist with
 * no segments. A game's video event id is its match id (the games' khltv_id in OldAppBackend).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.DataSet.Item;
import localserver.DataSet.Match;
import localserver.LocalServer.Reply;
import localserver.LocalServer.Request;

final class VideoBackend {

    /** The host the app asks, the first path segment on the local server. */
    static final String HOST = "/video.hockey-app.example/";

    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
            + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n";

    private final DataSet data;

    VideoBackend(DataSet data) {
        this.data = data;
    }

    synchronized Reply handle(Request r) {
        final String path = r.path.substring(HOST.length() - 1);
        if (path.startsWith("/media/") && path.endsWith(".m3u8")) {
            return new Reply(200, "application/vnd.apple.mpegurl", PLAYLIST.getBytes(StandardCharsets.UTF_8));
        }
        switch (path) {
            case "/quotes.json": return quotes(r);
            case "/events.json": return event(r);
            default: return null;
        }
    }

    private static String media(Request r, String name) {
        return r.baseUrl + HOST.substring(1) + "media/" + name + ".m3u8";
    }

    /** The clips of one event (event_id), or of all events when none is named. */
    private Reply quotes(Request r) {
        final Integer eventId = r.intParam("event_id");
        final List<Item> videos = new ArrayList<>();
        for (Item item : data.feed) {
            if (item.type.equals("Event") && (eventId == null || item.matchId == eventId)) {
                videos.add(item);
            }
        }
        videos.sort(Comparator.comparingLong((Item item) -> -item.date));
        final JsonArray array = new JsonArray();
        for (Item video : videos) {
            final Match match = data.match(video.matchId);
            final JsonObject event = new JsonObject();
            event.addProperty("id", String.valueOf(match.id));
            event.addProperty("name", data.teams.get(match.teamA).nameEn + " - " + data.teams.get(match.teamB).nameEn);
            final JsonObject quote = new JsonObject();
            quote.addProperty("id", video.id);
            quote.addProperty("event_id", match.id);
            quote.add("event", event);
            quote.addProperty("start", TimeUnit.MILLISECONDS.toSeconds(video.date));
            quote.addProperty("finish", TimeUnit.MILLISECONDS.toSeconds(video.date) + 90);
            quote.addProperty("title", data.videoTypes.get(video.videoType));
            quote.addProperty("description", video.title);
            quote.addProperty("created_at", Instant.ofEpochMilli(video.date).toString());
            quote.addProperty("client_name", "League video");
            quote.addProperty("thumbnail_url", r.baseUrl + "images/videos/" + video.id + ".png");
            quote.addProperty("embed", media(r, "quote-" + video.id));
            final JsonObject json = new JsonObject();
            json.add("quote", quote);
            array.add(json);
        }
        return Reply.json(array);
    }

    /** An event (id) with its live stream (SD, or HD for type hd) while its match is in progress. */
    private Reply event(Request r) {
        final Integer id = r.intParam("id");
        final Match match = id == null ? null : data.match(id);
        if (match == null) {
            return Reply.error(404, "No such event");
        }
        final JsonObject event = new JsonObject();
        if (match.state.equals("in_progress")) {
            event.addProperty("embed", media(r, "live-" + match.id + ("hd".equals(r.param("embed[type]")) ? "-hd" : "")));
            event.addProperty("thumbnail_url", r.baseUrl + "images/events/" + match.id + ".png");
        }
        final JsonObject json = new JsonObject();
        json.add("event", event);
        return Reply.json(json);
    }
}
