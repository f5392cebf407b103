/*
 * Asks the VK API which permissions the app has been granted and returns them as the bitmask in
 * the response field. The call uses the API version from the manager's config. A body without a
 * numeric response field is reported as an illegal-response exception instead of a JSON error.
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

final class VkAppPermissionsCommand extends ApiCommand<Long> {

    @Nullable
    @Override
    protected Long onExecute(@NonNull VKApiManager manager) throws InterruptedException, IOException, VKApiException {
        return manager.execute(new VKMethodCall.Builder()
                        .method("account.getAppPermissions")
                        .version(manager.getConfig().getVersion())
                        .build(),
                new ResponseApiParser());
    }

    private static class ResponseApiParser implements VKApiResponseParser<Long> {
        @Override
        public Long parse(String responseStr) throws VKApiException {
            try {
                // Example: a body of {"response": 8192} yields 8192, the WALL bit in
                // VkHelper.toBits.
                return new JSONObject(responseStr).getLong("response");
            } catch (JSONException e) {
                throw new VKApiIllegalResponseException(e);
            }
        }
    }
}
