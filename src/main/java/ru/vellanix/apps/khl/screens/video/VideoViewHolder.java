/*
 * Shows one VideoItem in a feed row. bind fills the title, time and image and keeps the listener,
 * and the row's click handler forwards clicks to it with this holder. unbind drops the listener.
 */
package ru.vellanix.apps.khl.screens.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import ru.vellanix.apps.khl.widgets.Bindable;
import ru.vellanix.apps.khl.widgets.recyclerview.OnViewHolderClickListener;
import ru.vellanix.apps.khl.widgets.recyclerview.SimpleViewHolder;

final class VideoViewHolder extends SimpleViewHolder implements Bindable {
    private OnViewHolderClickListener mClickListener;
    @BindView(R.id.image) protected SimpleDraweeView mImage;
    @BindView(R.id.title)protected TextView mTitle;
    @BindView(R.id.time)protected TextView mTime;

    public VideoViewHolder(ViewGroup parent) {
        super(R.layout.feed_video, parent);
        // Fills the @BindView fields from itemView, which must contain image, title and time
        // views.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(view -> {
            // Clicks before any bind or after unbind are ignored because the listener is null
            // then.
            if (mClickListener != null) {
                mClickListener.onClick(VideoViewHolder.this);
            }
        });
    }

    public void bind(@NonNull VideoItem item, @NonNull OnViewHolderClickListener listener) {
        mClickListener = listener;
        mTitle.setText(item.getTitle());
        // TextUtils.isEmpty is true for both null and empty, so rows without an image URL hide the
        // image. Visibility is set on both branches because holders are reused.
        if (TextUtils.isEmpty(item.getImageUrl())) {

            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            ImageHelper.setImage(mImage, item.getImageUrl());
        }
        mTime.setText(item.getTime());
    }

    @Override
    public void unbind() {
        mClickListener = null;
    }
}
