/*
 * Parses a game's actions JSON with Gson into GameAction beans and builds one game_actions insert
 * per action, copying each getter's value into its own actions_ column. Nothing is applied here;
 * the caller runs the returned batch.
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

import ru.mirerix.khl.bean.GameAction;
import ru.mirerix.khl.provider.KHLContract;

/**
 * Turns a JSON array of a game's actions (goals, penalties, ...) into inserts into game_actions;
 * a repeated action id replaces the stored row.
 */
public class GameActionsHandler extends JSONSQLHandler {

    public GameActionsHandler() {
        super("ru.mirerix.khl.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver) throws JsonParseException, IOException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        // The TypeToken keeps the element type, which a plain ArrayList.class would lose to
        // erasure, so Gson builds GameAction objects rather than maps.
        Type fooType = new TypeToken<ArrayList<GameAction>>() { } .getType();
        List<GameAction> list = new Gson().fromJson(json, fooType);
        // A null result from Gson, as for empty input, yields an empty batch.
        if (list != null) {
            for (GameAction action : list) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(KHLContract.GameActions.CONTENT_URI);
                builder.withValue("actions_id", action.getUniqueID());
                builder.withValue("actions_game_id", action.getGameID());
                builder.withValue("actions_period", action.getPeriod());
                builder.withValue("actions_type", action.getType());
                builder.withValue("actions_time", action.getTime());
                builder.withValue("actions_team", action.getTeam());
                builder.withValue("actions_code_1", action.getActionCode1());
                builder.withValue("actions_code_2", action.getActionCode2());
                builder.withValue("actions_code_3", action.getActionCode3());
                builder.withValue("actions_player_id", action.getPlayerID());
                builder.withValue("actions_member_name_en", action.getPlayerNameEn());
                builder.withValue("actions_member_name_ru", action.getPlayerNameRu());
                builder.withValue("actions_jersey_number", action.getJerseyNumber());
                // Each action becomes its own operation, so n actions yield n inserts in list
                // order.
                batch.add(builder.build());
            }
        }
        return batch;
    }
}
