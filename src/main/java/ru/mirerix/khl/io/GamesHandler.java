/*
 * Converts a JSON array of games into provider inserts, one per game, built column by column from
 * the Game bean. Calendar day, month and year are derived from each game's start time and stored
 * beside it. After the loop, one extra insert with no values goes to the notify URI. It is added
 * even when the JSON held no games, so the returned list is never empty.
 * JSONSQLHandler.parseAndApply applies the whole list in one applyBatch call.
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.bean.Game;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Turns a JSON array of games into one insert per game, followed by a single notify insert. Day,
 * month (zero-based, as Calendar.MONTH) and year are taken from the game time, so the month lists
 * find the game.
 */
public class GamesHandler extends JSONSQLHandler {

    public GamesHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // The TypeToken subclass keeps the ArrayList<Game> element type for Gson.
        Type fooType = new TypeToken<ArrayList<Game>>() { } .getType();
        Gson gson = new Gson();
        List<Game> gamesList = gson.fromJson(json, fooType);
        // A null list from empty or null input skips the loop but not the notify insert below.
        if (gamesList != null) {
            // One Calendar is reused for every game. It uses the device's default time zone, so
            // day, month and year follow the device zone, and setTimeInMillis overwrites its state
            // on each pass.
            Calendar calendar = Calendar.getInstance();
            for (Game game : gamesList) {
                // getDateTime is treated as seconds since the epoch and converted to the
                // milliseconds Calendar expects, e.g. 1500000000 s becomes 1500000000000 ms. The
                // raw seconds value goes unchanged into game_datetime.
                calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(game.getDateTime()));
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Games.CONTENT_URI);
                builder.withValue("game_id", game.getGameID());
                builder.withValue("game_datetime", game.getDateTime());
                builder.withValue("game_number", game.getGameNumber());
                builder.withValue("game_tournament_id", game.getTournamentID());
                builder.withValue("game_guest_team", game.getGuestTeam());
                builder.withValue("game_guest_score", game.getGuestTeamScore());
                builder.withValue("game_home_score", game.getHomeTeamScore());
                builder.withValue("game_home_team", game.getHomeTeam());
                builder.withValue("game_day", calendar.get(Calendar.DAY_OF_MONTH));
                // A game in March is stored as 2 here, not 3.
                builder.withValue("game_month", calendar.get(Calendar.MONTH));
                builder.withValue("game_year", calendar.get(Calendar.YEAR));
                builder.withValue("games_progress", game.getProgress());
                builder.withValue("games_progress_description", game.getProgressDesc());
                builder.withValue("games_perion_score", game.getPeriodScore());
                builder.withValue("games_highlits", game.getHighlights());
                builder.withValue("games_live_stream_url", game.getLiveStreamURL());
                builder.withValue("khltv_id", game.getKhlTvId());
                // The same progress text fills both the English and the Russian column.
                builder.withValue("GAMES_PROGRESS_TEXT_EN", game.getProgressText());
                builder.withValue("GAMES_PROGRESS_TEXT_RU", game.getProgressText());
                builder.withValue("GAMES_HOME_SOG", game.getHomeSog());
                builder.withValue("GAMES_GUEST_SOG", game.getGuestSog());
                builder.withValue("GAMES_HOME_FOW", game.getHomeFow());
                builder.withValue("GAMES_GUEST_FOW", game.getGuestFow());
                builder.withValue("GAMES_ARENA", game.getArena());
                batch.add(builder.build());
            }
        }
        // Trailing insert on the notify URI signals that the games data changed
        batch.add(ContentProviderOperation.newInsert(KHLContract.Games.buildGamesNotifyUri()).build());

        // The list holds one insert per parsed game plus the trailing notify insert.
        return batch;
    }
}
