/*
 * Mutable user profile with a builder; getImageUrl picks the first usable picture link among the
 * user's own avatar, logo and favourite team's avatar.
 */
package ru.vellanix.apps.khl.model.mastercard;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
@Builder(toBuilder = true)
public final class McUser implements Serializable {
	/**
	 * Built with no values set: zero ids and counters, false flags, null strings and objects.
	 */
	public static final McUser NO_USER = McUser.builder().build();
	private int id;
	private String firstName;
	private String lastName;

	/**
	 * Gson reads and writes this field under the JSON key "name".
	 */
	@SerializedName("name")
	private String fullName;

	private int favouriteTeamId;
	private boolean favouriteTeamCanBeChanged;
	private int rank;
	private int rating;
	private int ratingSeries;
	private int votes;
	private McTeam favouriteTeam;
	private boolean askMatchVisit;
	private McMatch decisiveMatch;
	private String avatarUrl;
	private String logoUrl;

	/**
	 * Returns the first non-empty URL in that order; with no favourite team it returns logoUrl,
	 * which is then null or empty.
	 */
	public String getImageUrl() {
		if (!TextUtils.isEmpty(avatarUrl)) {
			return avatarUrl;
		}
		if (!TextUtils.isEmpty(logoUrl)) {
			return logoUrl;
		}
		if (favouriteTeam != null) {
			return favouriteTeam.getAvatarUrl();
		}
		return logoUrl;
	}
}
