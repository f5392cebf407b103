/*
 * Builds the Gson used to parse feed, playlist and realtime-message JSON, where each object's
 * "type" string picks the concrete model class. create makes three instances that all map
 * camelCase fields to lower_case_with_underscores names. The first is plain, the second adds a
 * LocalizedEventUpdateData deserializer built on the plain one, and the third, which is returned,
 * adds polymorphic deserializers for FeedItem arrays, PlaylistsItem and RealtimeMessage. The feed
 * and realtime deserializers hand each object to an inner instance that lacks their own adapter,
 * so parsing never loops back into the same type switch.
 */
package ru.vellanix.apps.khl.model.util.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.PlaylistsItem;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.model.Vk;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.model.realtimemessage.RealtimeMessage;
import ru.vellanix.apps.khl.model.realtimemessage.ws.NodeListMessage;

public abstract class GsonFactory {

    public static Gson create() {
        // Has no custom adapters, so feed items parsed with it cannot re-enter the FeedItem[]
        // deserializer.
        final Gson gsonTmp = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // Knows LocalizedEventUpdateData but has no RealtimeMessage adapter, so the fallback to
        // the base RealtimeMessage class parses reflectively instead of recursing.
        final Gson gsonForLocalizedEventUpdateDataType = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(LocalizedEventUpdateData.class, new LocalizedEventUpdateDataDeserializer(gsonTmp))
                .create();

        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(FeedItem[].class, feedItemDeserializer(gsonTmp))
                .registerTypeAdapter(PlaylistsItem.class, playlistsItemDeserializer())
                .registerTypeAdapter(RealtimeMessage.class, realtimeMessageDeserializer(gsonForLocalizedEventUpdateDataType))
                .create();
    }

    private static JsonDeserializer feedItemDeserializer(Gson gson) {
        return (JsonDeserializer<FeedItem[]>) (json, typeOfT, context) -> deserializeFeedItems(gson, json, typeOfT, context);
    }

    private static JsonDeserializer playlistsItemDeserializer() {
        return (JsonDeserializer<PlaylistsItem>) (json, typeOfT, context) -> deserializePlaylistsItem(json, typeOfT, context);
    }

    private static JsonDeserializer realtimeMessageDeserializer(Gson gson) {
        return (JsonDeserializer<RealtimeMessage>) (json, typeOfT, context) -> deserializeRealtimeMessage(gson, json, typeOfT, context);
    }

    /**
     * Each element is parsed with the adapter-free Gson into the class named by its type, and
     * elements with an unrecognized type are dropped. Five elements with one unknown type
     * therefore give an array of four. A non-object element throws in getAsJsonObject, and an
     * element without "type" fails at getAsString on the null that get returns.
     */
    private static FeedItem[] deserializeFeedItems(Gson gson, JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonArray itemsJsonArray = json.getAsJsonArray();
        final List<FeedItem> items = new ArrayList<>(itemsJsonArray.size());

        for (JsonElement item : itemsJsonArray) {
            final JsonObject itemJsonObject = item.getAsJsonObject();
            final String type = itemJsonObject.get("type").getAsString();
            final Class itemType;

            // Matching is exact and case-sensitive: "Event" becomes Video, and "News" and "Rss"
            // share the base FeedItem class.
            switch (type) {
                case "News":
                case "Rss":
                    itemType = FeedItem.class;
                    break;
                case "Photogallery":
                    itemType = Photogallery.class;
                    break;
                case "Event":
                    itemType = Video.class;
                    break;
                case "Vk":
                    itemType = Vk.class;
                    break;
                case "Tweet":
                    itemType = Tweet.class;
                    break;
                case "Instagram":
                    itemType = Instagram.class;
                    break;
                default:
                    // skip unknown item types
                    continue;
            }

            final FeedItem feedItem = (FeedItem) gson.fromJson(item, itemType);
            items.add(feedItem);
        }

        return items.toArray(new FeedItem[items.size()]);
    }

    /**
     * Unlike the feed, an unknown type fails the whole parse with JsonParseException.
     * context.deserialize with the concrete subclass does not come back here, because Gson matches
     * a registered type adapter only to its exact type.
     */
    private static PlaylistsItem deserializePlaylistsItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject object = json.getAsJsonObject();
        final String type = object.get("type").getAsString();
        final Class clazz;

        switch (type) {
            case "Event":
            case "Quote":
                clazz = VideoPlaylistsItem.class;
                break;
            case "Playlist":
                clazz = Playlist.class;
                break;
            default:
                throw new JsonParseException("unknown playlist item type: " + type);
        }

        return context.deserialize(json, clazz);
    }

    /**
     * Unknown type strings fall back to the base RealtimeMessage instead of failing, so a type of
     * "ping" yields a plain RealtimeMessage. Parsing goes through the passed Gson, so any
     * LocalizedEventUpdateData field inside the chosen class gets its custom deserializer.
     */
    private static RealtimeMessage deserializeRealtimeMessage(Gson gson, JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        final String type = jsonObject.get("type").getAsString();
        final Type realtimeMessageType;

        switch (type) {
            case "event":
                realtimeMessageType = EventUpdateMessage.class;
                break;
            case "node_list":
                realtimeMessageType = NodeListMessage.class;
                break;
            default:
                realtimeMessageType = RealtimeMessage.class;
                break;
        }

        return gson.fromJson(jsonObject, realtimeMessageType);
    }

}
