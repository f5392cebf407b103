/*
 * Row holder for one fan entry in the fans list: the constructor inflates the row layout and binds
 * its views, bind fills position, name, points and logo and highlights the current user's row, and
 * recycle clears the logo once the row is released.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recycling.Recyclable;
import ru.mirerix.khl.R;

final class FanItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.position)
    protected TextView mPositionTextView;

    @BindView(R.id.name)
    protected TextView mNameTextView;

    @BindView(R.id.logo)
    protected SimpleDraweeView mLogoImageView;

    @BindView(R.id.points)
    protected TextView mPointsTextView;

    private GradientBorderDrawable highlight;

    void bind(final FanItemData data) {
        final View view = itemView;
        final Drawable background;
        // The background is set on every bind, including to null, because holders are reused and a
        // plain row must not keep a highlight left from an earlier user row; the highlight
        // drawable is created once per holder and reused.
        if (data.user) {
            if (highlight == null) {
                highlight = new GradientBorderDrawable(itemView.getContext());
            }
            background = highlight;
        } else {
            background = null;
        }
        view.setBackground(background);

        mPositionTextView.setText(data.position);
        mNameTextView.setText(data.name);
        mPointsTextView.setText(data.points);
        ImageHelper.setImage(mLogoImageView, data.logoUrl);
    }

    @Override
    public void recycle() {
        ImageHelper.setImage(mLogoImageView, null);
    }

    FanItemViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_fans_item_fan, parent, false));
        // Must run before the logo hierarchy is touched below, since the bound fields are null
        // until then.
        ButterKnife.bind(this, itemView);
        // Focus the logo slightly above its center
        mLogoImageView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.25f));
    }
}
