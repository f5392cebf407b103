/*
 * A settings row that adds a layout of image views and fills them when shown with a
 * favourite-teams item. Each image slot takes the matching entry of the item's image array, and
 * slots with no image are cleared and hidden.
 */
package ru.vellanix.apps.khl.screens.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

public final class FavTeamsSettingsItemView extends SettingsItemView {

    private ViewGroup mImagesLayout;

    public FavTeamsSettingsItemView(Context context) {
        super(context);
        init();
    }

    public FavTeamsSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavTeamsSettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without attaching and then added, so it appears once, after the
        // base view's own children.
        mImagesLayout = (ViewGroup) LayoutInflater
                .from(getContext())
                .inflate(R.layout.fav_teams_settings_item_layout, this, false);
        addView(mImagesLayout);
    }

    @Override
    public void display(SettingsItem item) {
        super.display(item);
        if (item instanceof FavTeamsSettingsItem) {
            String[] images = ((FavTeamsSettingsItem) item).getImages(getContext());
            // The loop runs over child count, so images must have at least that many entries, and
            // every child must be a SimpleDraweeView. With three slots and {"a", null, ""}, only
            // the first is visible.
            for (int i = 0; i < mImagesLayout.getChildCount(); i++) {
                SimpleDraweeView imageView = (SimpleDraweeView) mImagesLayout.getChildAt(i);
                if (TextUtils.isEmpty(images[i])) {
                    // The image is cleared before hiding so the slot does not keep a picture from
                    // an earlier display call.
                    ImageHelper.setImage(imageView, null);
                    imageView.setVisibility(View.GONE);
                } else {
                    ImageHelper.setImage(imageView, images[i]);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
