/*
 * Team filtering modes. Gson binds each one to the lowercase snake_case string on its annotation.
 */
package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

public enum TeamFilterRule {
    @SerializedName("all")
    ALL,
    @SerializedName("each_from_list")
    EACH_FROM_LIST,
    @SerializedName("one_from_all")
    ONE_FROM_ALL,
    @SerializedName("one_from_list")
    ONE_FROM_LIST,
}
