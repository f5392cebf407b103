/*
 * Holds one slide of a setup guide list. create inflates the slide layout, the constructor binds
 * mImage through ButterKnife, and bind then shows a drawable resource in that image. Each holder
 * is reused for any slide by calling bind again.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

final class MastercardGuideItemHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.image)
    protected SimpleDraweeView mImage;

    private MastercardGuideItemHolder(View itemView) {
        super(itemView);

        // Fills mImage through the generated view binder, so bind must not run before this.
        ButterKnife.bind(this, itemView);
    }

    void bind(@DrawableRes int imageResId) {
        ImageHelper.setImage(mImage, imageResId);
    }

    static MastercardGuideItemHolder create(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves the view unattached, since RecyclerView attaches item views itself.
        View v = inflater.inflate(R.layout.mastercard_setup_guide_slide_view, parent, false);
        return new MastercardGuideItemHolder(v);
    }
}
