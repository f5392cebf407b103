/*
 * Turns a JSON array of team records into a list of content-provider operations for the caller to
 * apply as one batch. Gson reads the whole string into Team objects. Each team becomes one insert
 * on the teams URI, with every getter copied to its column, and a final insert on the teams notify
 * URI closes the list. Nothing is written here, and the resolver argument is not read.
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

import ru.mirerix.khl.bean.Team;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Queues no delete before its inserts, unlike TournamentHandler, so each batch only adds rows.
 */
public class TeamHandler extends JSONSQLHandler {

    /**
     * All operations are built for the "ru.mirerix.khl.provider" authority, the same one
     * TeamMembersHandler and TournamentHandler use.
     */
    public TeamHandler() {
        super("ru.mirerix.khl.provider");
    }

    /**
     * Returns the operations in order: N team inserts followed by one notify insert. A three-team
     * array yields four operations, and an empty or null result yields only the notify insert.
     * Malformed JSON throws a Gson JsonParseException before any operation is built.
     */
    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // The anonymous TypeToken subclass keeps the generic element type at runtime; with a raw
        // List, Gson would fill the list with maps instead of Team objects.
        Type fooType = new TypeToken<ArrayList<Team>>() { } .getType();
        Gson gson = new Gson();
        // Gson returns null for an empty string or a JSON null, and the check below handles that
        // case.
        List<Team> teamsList = gson.fromJson(json, fooType);
        if(teamsList!= null){
            for (Team team : teamsList) {
                // Column names are plain string keys and must match the teams table exactly,
                // including the teams_ prefix on the two short-name columns that TeamsQuery reads
                // back.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Teams.CONTENT_URI);
                builder.withValue("team_id", team.getId());
                builder.withValue("team_logo", team.getLogo());
                builder.withValue("team_division", team.getDivision());
                builder.withValue("team_tournament_id", team.getTournamentID());
                builder.withValue("team_conference", team.getConference());
                builder.withValue("team_name_en", team.getNameEn());
                builder.withValue("team_name_ru", team.getNameRu());
                builder.withValue("team_goals_against", team.getGa());
                builder.withValue("team_goals_for", team.getGf());
                builder.withValue("team_games_played", team.getGp());
                builder.withValue("team_losses", team.getL());
                builder.withValue("team_overtime_losses", team.getOtl());
                builder.withValue("team_overtime_wins", team.getOtw());
                builder.withValue("team_penalty_in_minutes", team.getPim());
                builder.withValue("team_penalty_in_minutes_against", team.getPima());
                builder.withValue("team_points", team.getPts());
                builder.withValue("team_rank", team.getRank());
                builder.withValue("team_rank_league", team.getRankLeague());
                builder.withValue("team_rank_conference", team.getRankConference());
                builder.withValue("team_rank_division", team.getRankDivision());
                builder.withValue("team_shutouts", team.getSo());
                builder.withValue("team_shutouts_against", team.getSoa());
                builder.withValue("team_shootouts_losses", team.getSol());
                builder.withValue("team_shootouts_wins", team.getSow());
                builder.withValue("team_wins", team.getW());
                builder.withValue("team_club_id", team.getClubId());
                builder.withValue("teams_name_short_en", team.getNameShortEn());
                builder.withValue("teams_name_short_ru", team.getNameShortRu());
                builder.withValue("team_notification", team.getNotification());
                builder.withValue("team_notifGoal", team.getNotifGoal());
                builder.withValue("team_notifPeriodSum", team.getNotifPeriodSum());
                builder.withValue("team_notifGameSum", team.getNotifGameSum());
                builder.withValue("team_notifGame", team.getNotifGame());
                builder.withValue("team_g_stat", team.getgStat());
                builder.withValue("team_d_stat", team.getdStat());
                builder.withValue("team_o_stat", team.getoStat());
                batch.add(builder.build());
            }
        }
        // Trailing insert on the notify URI signals that the teams data changed
        ContentProviderOperation.Builder builderNotify = ContentProviderOperation.newInsert(KHLContract.Teams.buildNotifyUri());
        // Added outside the null check, so this operation is always present and always last.
        batch.add(builderNotify.build());

        return batch;
    }
}
