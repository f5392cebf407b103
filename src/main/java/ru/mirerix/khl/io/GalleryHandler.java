/*
 * Parses the galleries JSON with Gson into the private Gallery and Photo classes and emits one
 * insert per gallery, followed by one insert per photo of that gallery. Each photo row carries its
 * gallery's id as photo_gallery_id, which ties the photos to their gallery. The operations are
 * only built here; parse returns the batch without applying it.
 */
package ru.mirerix.khl.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.mirerix.khl.provider.KHLContract;

/**
 * Turns a JSON array of galleries, each with its photos, into inserts into the gallery and photos
 * tables.
 */
public class GalleryHandler extends JSONSQLHandler {

    public GalleryHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        Type fooType = new TypeToken<ArrayList<Gallery>>() { } .getType();
        List<Gallery> galleries = new Gson().fromJson(json, fooType);
        // Gson returns null for empty input, and then an empty batch is returned.
        if (galleries != null) {
            for (Gallery gallery : galleries) {
                batch.add(ContentProviderOperation.newInsert(KHLContract.Gallery.CONTENT_URI)
                        .withValue("gallery_id", gallery.id)
                        .withValue("gallery_date", gallery.date)
                        .withValue("gallery_title", gallery.title)
                        .withValue("gallery_description", gallery.description)
                        .withValue("gallery_tournament_id", gallery.tournamentID)
                        .build());
                // A gallery with no photos field still gets its own row.
                if (gallery.photos != null) {
                    for (Photo photo : gallery.photos) {
                        batch.add(ContentProviderOperation.newInsert(KHLContract.Photos.CONTENT_URI)
                                .withValue("photo_id", photo.id)
                                .withValue("photo_gallery_id", gallery.id)
                                .withValue("photo_url", photo.url)
                                .withValue("photo_title", photo.title)
                                .withValue("photo_description", photo.description)
                                .build());
                    }
                }
            }
        }
        return batch;
    }

    /**
     * Field names must match the JSON keys because Gson maps them by name; the class serves only
     * as a parsing target.
     */
    private static class Gallery {
        String id;
        long date;
        String title;
        String description;
        String tournamentID;
        List<Photo> photos;
    }

    private static class Photo {
        String id;
        String url;
        String title;
        String description;
    }
}
