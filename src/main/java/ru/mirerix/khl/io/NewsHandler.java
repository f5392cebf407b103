/*
 * Turns a JSON array of news items into a batch of content provider operations that replaces the
 * stored news. Gson parses the text into News beans. parse then emits one delete covering the
 * whole news URI, followed by one insert per bean. The method only builds the list and does not
 * apply it. When parsing yields null, the list comes back empty, so stored news is left untouched.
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

import ru.mirerix.khl.bean.News;
import ru.mirerix.khl.provider.KHLContract;

public class NewsHandler extends JSONSQLHandler {

    public NewsHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(final String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds News
        // objects instead of generic maps.
        final Type collectionType = new TypeToken<ArrayList<News>>() {
        }.getType();

        final Gson gson = new Gson();
        final List<News> newsList = gson.fromJson(json, collectionType);

        // Gson returns null for empty input, and skipping here also skips the delete, so old news
        // survives a blank response.
        if (newsList != null) {
            // Replace all stored news with the freshly parsed list
            batch.add(ContentProviderOperation.newDelete(KHLContract.News.CONTENT_URI).build());

            for (News news : newsList) {
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.News.CONTENT_URI);
                builder.withValue("news_id", news.getId());
                builder.withValue("news_date", news.getDate());
                builder.withValue("news_title", news.getTitle());
                builder.withValue("news_text", news.getText());
                builder.withValue("news_url", news.getUrl());
                builder.withValue("news_image_url", news.getImageUrl());
                builder.withValue("news_tournament_id", news.getTournamentID());

                batch.add(builder.build());
            }
        }

        return batch;
    }
}
