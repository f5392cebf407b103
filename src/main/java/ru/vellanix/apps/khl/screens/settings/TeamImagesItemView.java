/*
 * Adds a container of team image views to the plain settings row; the container is inflated in the
 * constructor, and bind fills the title and comment first, then one image per child.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.mirerix.khl.R;

public final class TeamImagesItemView extends SettingsItemView {

    private ViewGroup container;

    public TeamImagesItemView(Context context) {
        super(context);
        inflateContainer();
    }

    private void inflateContainer() {
        // Inflating with attachToRoot false and then calling addView keeps the container as a
        // single child of this row.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.fav_teams_settings_item_layout, this, false);

        addView(container);
    }

    @Override
    public void bind(SettingsItem item) {
        super.bind(item);

        if (item instanceof TeamImagesItem) {
            String[] teamImages = ((TeamImagesItem) item).getImageUrls(getContext());

            // Children are matched to urls by index, so the url array must be at least as long as
            // the container's child count.
            for (int i = 0; i < container.getChildCount(); i++) {
                SimpleDraweeView draweeView = (SimpleDraweeView) container.getChildAt(i);

                // A null or empty url clears the image and hides the slot with GONE, so the slot
                // takes no space.
                if (TextUtils.isEmpty(teamImages[i])) {
                    ImageHelper.setImage(draweeView, null);
                    draweeView.setVisibility(GONE);
                } else {
                    ImageHelper.setImage(draweeView, teamImages[i]);
                    draweeView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
