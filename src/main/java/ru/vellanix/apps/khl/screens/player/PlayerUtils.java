/*
 * Builds the stream URL for a chosen audio track. With no track or the track id "main" the URL is
 * returned unchanged. For any other track the URL is parsed with OkHttp and an "audio" query
 * parameter carrying the track id is added, keeping any existing parameters.
 */
package ru.vellanix.apps.khl.screens.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.model.AudioTrack;

final class PlayerUtils
{
	private PlayerUtils()
	{
		// Throwing here blocks instantiation of this static helper class, including through
		// reflection.
		throw new AssertionError();
	}

	static String getLocalizedUrl(@NonNull String url, @Nullable AudioTrack selectedTrack)
	{
		return selectedTrack == null || TextUtils.equals(selectedTrack.getId(), "main") ? url : HttpUrl.parse(url)
																										.newBuilder()
																										.addQueryParameter("audio", selectedTrack.getId())
																										.build()
																										.toString();
	}
}
