/*
 * Holds a token string with its lifetime, creation time in seconds and user id, and converts it to
 * and from JSON with Gson so it can be stored as text.
 */
package ru.vellanix.apps.khl.model.mastercard;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

/**
 * Container class for a mastercard access token
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Builder(toBuilder = true)
public class AccessToken implements Serializable {

    @Getter
    String accessToken;

    //Time to live, seconds
    int expiresIn;

    long createdAt; //seconds

    @Getter
    int userId;

    /**
     * Works in whole seconds: a token with createdAt 1000 and expiresIn 3600 expires once
     * nowMillis / 1000 reaches 4600, and an expiresIn below 1 means it never expires.
     */
    public boolean isExpired(long nowMillis) {
        if (expiresIn < 1) {
            return false;
        }
        return (createdAt + expiresIn) <= (nowMillis / 1000);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for a null or empty string and for any Throwable raised while parsing, so
     * callers only need a null check.
     */
    public static AccessToken fromJson(String json) {
        try {
            return !TextUtils.isEmpty(json) ? new Gson().fromJson(json, AccessToken.class) : null;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
