/*
 * Parses a JSON array of line-up places with Gson into Lineup beans and turns each one into an
 * insert on the line-ups URI. Each insert carries the game, line number and position, team, player
 * id, both name spellings and the jersey number. Unlike GamesHandler, no notify insert is
 * appended, so empty or null JSON yields an empty batch.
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

import ru.mirerix.khl.bean.Lineup;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Turns a JSON array of a game's line-up places into inserts into Lineups; a repeated id replaces
 * the stored row.
 */
public class LineupsHandler extends JSONSQLHandler {

    public LineupsHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // The TypeToken subclass keeps the Lineup element type for Gson.
        Type fooType = new TypeToken<ArrayList<Lineup>>() { } .getType();
        List<Lineup> list = new Gson().fromJson(json, fooType);
        // A null list, which Gson returns for empty or null input, leaves the batch empty.
        if (list != null) {
            for (Lineup lineup : list) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Lineups.CONTENT_URI);
                // The bean's unique id, not the player id, fills lineups_id.
                builder.withValue("lineups_id", lineup.getUniqueID());
                builder.withValue("lineups_game_id", lineup.getGameID());
                builder.withValue("lineups_line_number", lineup.getLineNumber());
                builder.withValue("lineups_line_position", lineup.getLinePosition());
                builder.withValue("lineups_team", lineup.getTeam());
                builder.withValue("lineups_player_id", lineup.getPlayerID());
                builder.withValue("lineups_member_name_en", lineup.getPlayerNameEn());
                // Both name spellings are stored, so the display language can be chosen when the
                // row is read.
                builder.withValue("lineups_member_name_ru", lineup.getPlayerNameRu());
                builder.withValue("lineups_jersey_number", lineup.getJerseyNumber());
                batch.add(builder.build());
            }
        }
        return batch;
    }
}
