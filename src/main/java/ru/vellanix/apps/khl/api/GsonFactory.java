/*
 * Builds the app's Gson instance. It maps snake_case JSON keys onto fields and, for feed arrays
 * and websocket messages, picks a concrete model class from each element's "type" string. create()
 * first builds a plain Gson with the same naming policy and hands it to both deserializers. They
 * delegate each element to that plain instance, so the custom adapters are not re-entered and
 * fields are still matched with underscores.
 */
package ru.vellanix.apps.khl.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Instagram;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.ws.EventUpdateMessage;
import ru.vellanix.apps.khl.model.ws.NodeListMessage;
import ru.vellanix.apps.khl.model.ws.WsMessage;

public final class GsonFactory {

    /**
     * Elements with an unlisted type are dropped, so the result can be shorter than the JSON
     * array: [Tweet, Poll, News] yields two items. An element with no "type" key makes get return
     * null, and the getAsString call then throws.
     */
    static JsonDeserializer<FeedItem[]> getFeedArrayDeserializer(Gson simpleGson) {
        return (json, typeOfT, context) -> {
            JsonArray array = json.getAsJsonArray();
            ArrayList<FeedItem> out = new ArrayList<>(array.size());
            for (JsonElement element: array) {
                switch (element.getAsJsonObject().get("type").getAsString()) {
                    case "Tweet" :
                        out.add(simpleGson.fromJson(element, Tweet.class));
                        break;
                    case "Instagram" :
                        out.add(simpleGson.fromJson(element, Instagram.class));
                        break;
                    case "Photogallery" :
                        out.add(simpleGson.fromJson(element, Photogallery.class));
                        break;
                    // Items of type Event are read into the Video model.
                    case "Event" :
                        out.add(simpleGson.fromJson(element, Video.class));
                        break;
                    case "News" :
                        // News has no subclass and is read as the base FeedItem.
                        out.add(simpleGson.fromJson(element, FeedItem.class));
                        break;
                    default:
                        break;
                }
            }
            FeedItem[] arr = new FeedItem[out.size()];
            return out.toArray(arr);
        };
    }

    /**
     * Unlike the feed deserializer, this one drops nothing. Any type other than node_list or event
     * falls back to the base WsMessage, so a message object is always returned.
     */
    static JsonDeserializer<WsMessage> getWsMessageDeserializer(Gson simpleGson) {
        return (json, typeOfT, context) -> {
            JsonObject jsonObject = json.getAsJsonObject();
            final String type = jsonObject.get("type").getAsString();
            final WsMessage message;
            switch (type) {
                case "node_list" :
                    message = simpleGson.fromJson(jsonObject, NodeListMessage.class);
                    break;
                case "event" :
                    message = simpleGson.fromJson(jsonObject, EventUpdateMessage.class);
                    break;
                default:
                    message = simpleGson.fromJson(jsonObject, WsMessage.class);
            }
            return message;
        };
    }

    /**
     * Each call builds two new Gson instances. The plain one must come first because both
     * deserializers capture it.
     */
    public static Gson create() {
        Gson simpleGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        Gson conditionalGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(FeedItem[].class, getFeedArrayDeserializer(simpleGson))
                .registerTypeAdapter(WsMessage.class, getWsMessageDeserializer(simpleGson))
                .create();
        return conditionalGson;
    }
}
