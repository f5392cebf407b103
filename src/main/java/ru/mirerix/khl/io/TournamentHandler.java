/*
 * Converts a JSON array of tournaments into a batch that first deletes every row at the
 * tournaments URI and then inserts one row per tournament, so applying it replaces the stored
 * list. The batch is returned unapplied and, unlike the team handlers, carries no notify
 * operation.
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

import ru.mirerix.khl.bean.Tournament;
import ru.mirerix.khl.provider.KHLContract;

public class TournamentHandler extends JSONSQLHandler {

    public TournamentHandler() {
        super("ru.mirerix.khl.provider");
    }

    /**
     * An empty string or JSON null gives an empty batch and leaves the stored tournaments alone.
     * An empty array [] gives a lone delete that clears the table.
     */
    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        Type fooType = new TypeToken<ArrayList<Tournament>>() { } .getType();
        Gson gson = new Gson();
        List<Tournament> tournamentsList = gson.fromJson(json, fooType);
        if(tournamentsList!= null){
            // Replace all stored tournaments with the freshly parsed list
            ContentProviderOperation.Builder builderDelete = ContentProviderOperation.newDelete(KHLContract.Tournaments.CONTENT_URI);
            // The delete is queued before the inserts because ContentResolver.applyBatch runs
            // operations in list order; reversing the order would wipe the new rows.
            batch.add(builderDelete.build());

            for (Tournament tournament : tournamentsList) {
                // Each insert copies the tournament's fields under their column names; for two
                // tournaments the batch holds three operations.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.Tournaments.CONTENT_URI);
                builder.withValue("tournament_id", tournament.getTournamentID());
                builder.withValue("tournament_name_en", tournament.getEventNameEn());
                builder.withValue("tournament_name_ru", tournament.getEventNameRu());
                builder.withValue("tournament_start", tournament.getStartDate());
                builder.withValue("tournament_end", tournament.getEndDate());
                builder.withValue("tournament_season", tournament.getSeason());
                builder.withValue("tournament_playoff", tournament.getPlayoff());
                builder.withValue("tournament_current", tournament.getCurrent());
                builder.withValue("tournament_sort", tournament.getPlayoff());
                builder.withValue("tournament_logo_en", tournament.getLogoEn());
                builder.withValue("tournament_logo_ru", tournament.getLogoRu());
                batch.add(builder.build());
            }
        }

        return batch;
    }


}
