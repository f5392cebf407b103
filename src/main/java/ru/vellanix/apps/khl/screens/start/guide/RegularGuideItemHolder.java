/*
 * Page holder for one guide slide: create inflates the slide layout, the constructor binds its
 * text and image views, and bindSlide fills them from resource ids.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

final class RegularGuideItemHolder extends RecyclingPagerAdapter.PageHolder {

    @BindView(R.id.text_view) protected TextView mText;
    @BindView(R.id.image_view) protected ImageView mImage;

    static RegularGuideItemHolder create(final ViewGroup parent) {
        // The layout is inflated with attachToRoot false because the pager adapter adds the
        // holder's view to the parent itself in instantiateItem.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.setup_guide_slide_view, parent, false);
        return new RegularGuideItemHolder(v);
    }

    void bindSlide(final int icon, final int text) {
        this.mText.setText(text);
        this.mImage.setImageResource(icon);
    }

    private RegularGuideItemHolder(final View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
