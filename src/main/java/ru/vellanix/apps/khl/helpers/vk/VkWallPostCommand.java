/*
 * Posts a message with an attachment to the user's wall through the VK API and returns the id of
 * the created post. The call uses the API version from the manager's config. A body without
 * response.post_id is reported as an illegal-response exception instead of a JSON error.
 */
package ru.vellanix.apps.khl.helpers.vk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class VkWallPostCommand extends ApiCommand<Integer> {

    private final String mText;
    /**
     * Sent unchanged as the attachments argument of wall.post.
     */
    private final String mUrl;

    public VkWallPostCommand(String message, String url) {
        mText = message;
        mUrl = url;
    }

    @Nullable
    @Override
    protected Integer onExecute(@NonNull VKApiManager manager) throws InterruptedException, IOException, VKApiException {
        return manager.execute(new VKMethodCall.Builder()
                        .method("wall.post")
                        .version(manager.getConfig().getVersion())
                        .args("message", mText)
                        .args("attachments", mUrl)
                        .build(),
                new ResponseApiParser()
        );
    }

    private static class ResponseApiParser implements VKApiResponseParser<Integer> {
        @Override
        public Integer parse(String responseStr) throws VKApiException {
            try {
                // Example: a body of {"response":{"post_id":42}} yields 42; VkHelper's share
                // discards this value.
                return new JSONObject(responseStr).getJSONObject("response").getInt("post_id");
            } catch (JSONException e) {
                throw new VKApiIllegalResponseException(e);
            }
        }
    }
}
