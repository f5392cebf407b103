/*
 * Immutable login outcome published by VkHelper: a status constant plus the access token, which is
 * set on success and null on failure.
 */
package ru.vellanix.apps.khl.helpers.vk;

import androidx.annotation.IntDef;

import com.vk.api.sdk.auth.VKAccessToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Data;

@Data
public final class VkLoginEvent {
    public static final int STATUS_AUTH_CANCELED = 1;
    public static final int STATUS_UNKNOWN_ERROR = 2;
    public static final int STATUS_SUCCESS_AUTH = 3;

    private final int status;
    private final VKAccessToken accessToken;

    public VKAccessToken getAccessToken() {
        return accessToken;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Source-only marker listing the allowed status values for lint checks.
     */
    @IntDef({STATUS_AUTH_CANCELED, STATUS_UNKNOWN_ERROR, STATUS_SUCCESS_AUTH})
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {}
}
