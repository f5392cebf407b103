/*
 * Lets callers add their own fields to each item's custom JSON.
 */
package app.castplayer;

import org.json.JSONObject;

import ru.vellanix.apps.khl.player.model.entities.Video;

public interface MetadataWriter {
	void writeMetadata(JSONObject data, Video item);
}
