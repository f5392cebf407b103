/*
 * Builds a batch of content-provider inserts from a JSON array of team-member records: one row per
 * member in the team members table, then one insert on that table's notify URI. Gson deserializes
 * the full string into TeamMember objects, and each getter's value is copied under its column
 * name. The caller applies the returned list, since nothing here touches the resolver. Both skater
 * and goalkeeper statistics are written for every member, so the same row serves both season
 * projections in TeamMembersQuery.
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

import ru.mirerix.khl.bean.TeamMember;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Shares the provider authority and the insert-then-notify pattern of TeamHandler. It queues no
 * delete, so each call only adds rows.
 */
public class TeamMembersHandler extends JSONSQLHandler {

    public TeamMembersHandler() {
        super("ru.mirerix.khl.provider");
    }

    /**
     * A two-member array gives three operations, while an empty string or a JSON null gives only
     * the notify insert. A parse failure throws before the batch is built.
     */
    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // Captures ArrayList<TeamMember> as a runtime type so Gson creates TeamMember elements
        // rather than generic maps.
        Type fooType = new TypeToken<ArrayList<TeamMember>>() { } .getType();
        Gson gson = new Gson();
        List<TeamMember> membersList = gson.fromJson(json, fooType);
        if(membersList!= null){
            for (TeamMember member : membersList) {
                // These keys are the column names that TeamMembersQuery projects, so renaming one
                // side without the other breaks those queries.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.TeamMembers.CONTENT_URI);
                builder.withValue("team_member_id", member.getMemberID());
                builder.withValue("team_member_birthday", member.getBirthday());
                builder.withValue("team_member_height", member.getHeight());
                builder.withValue("team_member_image_url", member.getImageUrl());
                builder.withValue("team_member_jersey_number", member.getJerseyNumber());
                builder.withValue("team_member_name_en", member.getNameEn());
                builder.withValue("team_member_name_ru", member.getNameRu());
                builder.withValue("team_member_position", member.getPosition());
                builder.withValue("team_member_team_id", member.getTeamID());
                builder.withValue("team_member_tournament_id", member.getTournamentID());
                builder.withValue("team_member_weight", member.getWeight());
                builder.withValue("team_members_games_played", member.getGp());
                builder.withValue("team_members_goals", member.getG());
                builder.withValue("team_members_assists", member.getA());
                builder.withValue("team_members_points", member.getPts());
                builder.withValue("team_members_plus_minus", member.getPm());
                builder.withValue("team_members_penalty_in_minutes", member.getPim());
                builder.withValue("team_members_power_play_goals", member.getPpg());
                builder.withValue("team_members_shorthanded_goals", member.getShg());
                builder.withValue("team_members_game_winning_goals", member.getGwg());
                builder.withValue("team_members_even_strength_goals", member.getEqg());
                builder.withValue("team_members_overtime_goals", member.getOtg());
                builder.withValue("team_members_shootouts_deciding_shots", member.getSds());
                builder.withValue("team_members_shots_on_goal", member.getSog());
                builder.withValue("team_members_shots_on_goal_percentage", member.getSogPct());
                builder.withValue("team_members_faceoffs", member.getFo());
                builder.withValue("team_members_faceoffs_won", member.getFow());
                // The key is spelled exactly as TeamMembersQuery projects it, so the two must
                // change together.
                builder.withValue("team_members_faceoffs_won_percentag", member.getFoPct());
                builder.withValue("team_members_average_time_on_ice_game", member.getToiAvg());
                builder.withValue("team_members_average_shifts_game", member.getSftAvg());
                builder.withValue("team_members_average_shots_game", member.getSogAvg());
                // From here on the columns use the teams_members_ prefix, which
                // PROJECTION_PLAYER_SEASON_GOALKEEPER repeats.
                builder.withValue("teams_members_w", member.getW());
                builder.withValue("teams_members_l", member.getL());
                builder.withValue("teams_members_n", member.getN());
                builder.withValue("teams_members_sop", member.getSop());
                builder.withValue("teams_members_ga", member.getGa());
                builder.withValue("teams_members_sv", member.getSv());
                builder.withValue("teams_members_saves_percentage", member.getSvPct());
                builder.withValue("teams_members_gaa", member.getGaa());
                builder.withValue("teams_members_so", member.getSo());
                builder.withValue("teams_members_toi", member.getToi());
                builder.withValue("teams_members_toipct", member.getToiPct());
                builder.withValue("teams_members_is_stats", member.getInStats());
                batch.add(builder.build());
            }
        }
        // Trailing insert on the notify URI signals that the team members data changed
        ContentProviderOperation.Builder builderNotify = ContentProviderOperation.newInsert(KHLContract.TeamMembers.buildNotifyUri());
        // Appended after the null check, so every batch ends with this notify operation.
        batch.add(builderNotify.build());

        return batch;
    }
}
