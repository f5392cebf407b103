/*
 * Hook that adds caller fields to the custom data built for each video.
 */
package ru.vellanix.apps.khl.player.cast;

import org.json.JSONObject;

import ru.vellanix.apps.khl.player.model.entities.Video;

public interface CustomDataInjector {

    void injectCustomData(JSONObject customData, Video video);
}
