/*
 * Cast extension that adds the full player parameters to the custom-data JSON sent with a video.
 * The parameters are marshalled to Parcel bytes and Base64-encoded into a single string under one
 * key. The video argument is not used, so every video gets the parameters given at construction.
 */
package ru.vellanix.apps.khl.screens.player2;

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

    public CastplayerCutomDataInjector(VideoPlayerParameters playerParameters) {
        mPlayerParameters = playerParameters;
    }

    @Override
    public void injectCustomData(JSONObject customData, Video video) {
        try {
            customData.putOpt(KEY_PARAMETERS, toString(mPlayerParameters));
        } catch (JSONException e) {
            // putOpt declares the checked JSONException, so it is rethrown unchecked and
            // injectCustomData declares nothing.
            throw new RuntimeException(e);
        }
    }

    private String toString(Parcelable parcelable) {
        byte[] marshall = ParcelableUtils.marshall(parcelable);
        // Flag 0 is Base64.DEFAULT, so the output is padded and wrapped with line breaks. The
        // receiving side must decode it with matching flags.
        return Base64.encodeToString(marshall, 0);
    }
}
