/*
 * Hands the video player's parameters to a cast receiver. They are marshalled to bytes,
 * Base64-encoded and stored in the custom-data JSON under the parameters key.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vellanix.apps.khl.player.cast.CustomDataInjector;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.utils.ParcelableUtils;

public final class CastplayerCutomDataInjector implements CustomDataInjector {
    private static final String KEY_PARAMETERS = "parameters";

    private final VideoPlayerParameters mPlayerParameters;

    public CastplayerCutomDataInjector(VideoPlayerParameters parameters) {
        mPlayerParameters = parameters;
    }

    @Override
    public void injectCustomData(JSONObject jsonObject, Video video) {
        try {
            jsonObject.putOpt(KEY_PARAMETERS, toString(mPlayerParameters));
        } catch (JSONException e) {
            // The interface method declares no checked exceptions, so a JSON failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    private String toString(Parcelable parcelable) {
        // Flag 0 is Base64.DEFAULT, which breaks long output into lines.
        return Base64.encodeToString(ParcelableUtils.marshall(parcelable), 0);
    }
}
