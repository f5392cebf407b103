/*
 * Parses a JSON array of play-off series with Gson and builds content provider inserts for two
 * tables, linked by play_off_id. Each series gets one row at the play-offs URI, and each of its
 * game strings gets one row at the partial URI. For every series, its game rows are queued before
 * the series row. Nothing is deleted first, so applying the batch adds to whatever is already
 * stored. A null parse result gives an empty batch.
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

import ru.mirerix.khl.bean.PlayOff;
import ru.mirerix.khl.provider.KHLContract;

public class PlayOffHandler extends JSONSQLHandler {

    public PlayOffHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        final Type collectionType = new TypeToken<ArrayList<PlayOff>>() {
        }.getType();

        final Gson gson = new Gson();
        final List<PlayOff> playOffList = gson.fromJson(json, collectionType);

        if (playOffList != null) {
            for (PlayOff playOff : playOffList) {
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.PlayOffs.CONTENT_URI);

                builder.withValue("play_off_id", playOff.getId());
                builder.withValue("play_off_finished", playOff.getFinished());
                builder.withValue("play_off_phase", playOff.getPhase());
                builder.withValue("play_off_team_a", playOff.getTeamA());
                builder.withValue("play_off_team_b", playOff.getTeamB());
                builder.withValue("play_off_team_a_wins", playOff.getTeamAWins());
                builder.withValue("play_off_team_b_wins", playOff.getTeamBWins());
                // The column key is upper case, matching play_off.PLAY_OFF_SCORES in
                // StandingsQuery, so both spellings have to change together.
                builder.withValue("PLAY_OFF_SCORES", playOff.getScores());
                builder.withValue("play_off_phase", playOff.getPhase());

                // One partial row per game of the series
                for (String game : playOff.getGames()) {
                    // Each game row carries only the series id and the raw game string. Example: a
                    // series with 3 games adds 3 partial inserts and then 1 series insert, 4
                    // operations in all; getGames() must be non-null, as the loop has no guard.
                    final ContentProviderOperation.Builder builderPartial = ContentProviderOperation.newInsert(KHLContract.PlayOffsPartial.CONTENT_URI);
                    builderPartial.withValue("play_off_id", playOff.getId());
                    builderPartial.withValue("play_off_games", game);
                    batch.add(builderPartial.build());
                }

                batch.add(builder.build());
            }
        }

        return batch;
    }
}
