/*
 * Picks the image for an avatar view and hands it to ImageHelper. Each setAvatar overload uses the
 * subject's own image URL when it is non-empty. Otherwise it falls back to a team or logo image
 * drawn through the shared overlay postprocessor. clear resets the view by setting a null request.
 * The class holds no state and cannot be instantiated.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.screens.mastercard.ImageHelper;

final class WinnersImageHelper {

    private WinnersImageHelper() {
    }

    static void setAvatar(@NonNull SimpleDraweeView view, @NonNull Fan fan) {
        final String avatarUrl;
        final Postprocessor postprocessor;

        if (TextUtils.isEmpty(fan.getAvatarUrl())) {
            // A fan for whom isSelf is true shows the team image without the overlay, while other
            // fans get it. With no team the URL stays null and is still passed on.
            postprocessor = fan.isSelf() ? null : ImageHelper.OVERLAY_POSTPROCESSOR;
            final Team team = fan.getTeam();
            avatarUrl = team == null ? null : team.getImage();
        } else {
            postprocessor = null;
            avatarUrl = fan.getAvatarUrl();
        }

        final ImageRequest request = ImageHelper.createRequest(avatarUrl, postprocessor);
        ImageHelper.setImageRequest(view, request);
    }

    static void setAvatar(@NonNull SimpleDraweeView view, @NonNull McUser user) {
        final String avatarUrl;
        final Postprocessor postprocessor;

        if (TextUtils.isEmpty(user.getAvatarUrl())) {
            postprocessor = ImageHelper.OVERLAY_POSTPROCESSOR;
            // A user without an avatar falls back to their logo URL, drawn with the overlay.
            avatarUrl = user.getLogoUrl();
        } else {
            postprocessor = null;
            avatarUrl = user.getAvatarUrl();
        }

        final ImageRequest request = ImageHelper.createRequest(avatarUrl, postprocessor);
        ImageHelper.setImageRequest(view, request);
    }

    static void setAvatar(@NonNull SimpleDraweeView view, @NonNull McPlayer player, @Nullable McTeam team) {
        final String avatarUrl;
        final Postprocessor postprocessor;

        if (TextUtils.isEmpty(player.getImageUrl())) {
            postprocessor = ImageHelper.OVERLAY_POSTPROCESSOR;
            // Example: a player with an empty image URL and a given team shows team.getAvatarUrl()
            // with the overlay; with team null the request is built from a null URL.
            avatarUrl = team == null ? null : team.getAvatarUrl();
        } else {
            postprocessor = null;
            avatarUrl = player.getImageUrl();
        }

        final ImageRequest request = ImageHelper.createRequest(avatarUrl, postprocessor);
        ImageHelper.setImageRequest(view, request);
    }

    static void clear(@NonNull SimpleDraweeView view) {
        ImageHelper.setImageRequest(view, null);
    }
}
