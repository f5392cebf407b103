/*
 * Deserializes a JSON array of comments with Gson into GameComment beans and maps each one onto a
 * single insert on the game comments URI. Nothing is written here: the returned list is applied as
 * one batch by JSONSQLHandler.parseAndApply.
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

import ru.mirerix.khl.bean.GameComment;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Turns a JSON array of a game's text comments into inserts into game_comments; a repeated id
 * replaces the stored row.
 */
public class GameCommentsHandler extends JSONSQLHandler {

    public GameCommentsHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // GameComment objects rather than maps.
        Type fooType = new TypeToken<ArrayList<GameComment>>() { } .getType();
        List<GameComment> list = new Gson().fromJson(json, fooType);
        // Gson returns null for empty or null JSON. The batch then stays empty and applying it
        // writes nothing.
        if (list != null) {
            for (GameComment comment : list) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.GameComments.CONTENT_URI);
                builder.withValue("game_id", comment.getGameId());
                builder.withValue("comment_id", comment.getCommentId());
                builder.withValue("text", comment.getText());
                builder.withValue("time", comment.getTime());
                builder.withValue("unique_id", comment.getUniqueID());
                batch.add(builder.build());
            }
        }
        return batch;
    }
}
