/*
 * Supplies cast metadata: writeMetadata marshals the player parameters into parcel bytes,
 * Base64-encodes them with default flags and stores them under the "parameters" key, ignoring the
 * source video it is given.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Parcelable;
import android.util.Base64;

import app.castplayer.MetadataWriter;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vellanix.apps.khl.utils.ParcelableUtils;

import ru.vellanix.apps.khl.player.model.entities.Video;

public final class ParametersSerializer implements MetadataWriter {

    private final VideoPlayerParameters parameters;

    private String serialize(Parcelable parcelable) {
        return Base64.encodeToString(ParcelableUtils.marshall(parcelable), 0);
    }

    @Override
    public void writeMetadata(JSONObject metadata, Video source) {
        try {
            metadata.putOpt("parameters", serialize(parameters));
        } catch (JSONException ex) {
            // JSONException is checked, so it is wrapped in an unchecked exception and propagates
            // to whoever wrote the metadata.
            throw new RuntimeException(ex);
        }
    }

    public ParametersSerializer(VideoPlayerParameters parameters) {
        this.parameters = parameters;
    }
}
