/*
 * Immutable value holding a feed event's id, type, ad URL and video metainfo URL, with getters and
 * equality generated by Lombok.
 */
package ru.vellanix.apps.khl.providers.metainfo;

@lombok.Value
public class FeedMetainfo {

    private final String eventId;

    private final String type;

    private final String adUrl;

    private final String videoMetainfoUrl;
}
