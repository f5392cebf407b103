/*
 * Builds a tweet row whose media area is a ViewStub, inflated once in the constructor with one of
 * four slot layouts chosen by the expected media count. The image views found in that layout are
 * kept in contentImages. bindTweet fills the text fields and the avatar, then shows or hides each
 * slot image to match the tweet's media list. A tap on a slot image reports its slot index to
 * onContentClick, and a tap on the row calls onViewHolderBound. The slot count is fixed at
 * construction, so later binds can show no more media images than the holder was built with.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import app.feed.TweetItem;
import app.feed.TweetItemData;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

/**
 * ViewHolder для твитов.
 */
public final class TweetItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Indexed by count minus one: a count of 1 picks slot_1, and any count of 4 or more picks
     * slot_4.
     */
    private static final int[] contentLayouts = {
            R.layout.layout_feed_twitter_content_slot_1,
            R.layout.layout_feed_twitter_content_slot_2,
            R.layout.layout_feed_twitter_content_slot_3,
            R.layout.layout_feed_twitter_content_slot_4
    };

    /**
     * contentItemsCount only decides which slot layout is inflated here; binds cannot change it
     * later.
     */
    public static TweetItemViewHolder create(ViewGroup parent, final int contentItemsCount, OnTweetClickListener clicks) {
        return new TweetItemViewHolder(parent, contentItemsCount, clicks);
    }

    /**
     * onViewHolderBound, inherited from ViewHolderBoundListener, also serves as the whole-row
     * click callback.
     */
    public interface OnTweetClickListener extends ViewHolderBoundListener {
        void onContentClick(RecyclerView.ViewHolder holder, int position);
    }

    @BindView(R.id.avatar)
    protected SimpleDraweeView mAvatarImageView;
    @BindView(R.id.name)
    protected TextView mNameTextView;
    @BindView(R.id.date)
    protected TextView mDateTextView;
    @BindView(R.id.message)
    protected TextView mMessageTextView;
    @BindView(R.id.reposts)
    protected TextView mRepostTextView;
    @BindView(R.id.stars)
    protected TextView mStarsTextView;

    /**
     * Holds the SimpleDraweeView slots in layout order, 1 to 4, in an unmodifiable list. It stays
     * null when the holder was built with a count of zero or less.
     */
    private List contentImages;

    private void onFirstContentClick(OnTweetClickListener clicks, View v) {
        // The position passed is the slot index within this row (0 to 3), not an adapter position.
        clicks.onContentClick(this, 0);
    }

    private void onSecondContentClick(OnTweetClickListener clicks, View v) {
        clicks.onContentClick(this, 1);
    }

    private void onThirdContentClick(OnTweetClickListener clicks, View v) {
        clicks.onContentClick(this, 2);
    }

    private void onFourthContentClick(OnTweetClickListener clicks, View v) {
        clicks.onContentClick(this, 3);
    }

    private void onItemClick(OnTweetClickListener clicks, View v) {
        // Row taps are reported through onViewHolderBound with this holder.
        clicks.onViewHolderBound(this);
    }

    public void bind(TweetItem item) {
        bindTweet(item.getData());
    }

    public void bindTweet(TweetItemData tweet) {
        mMessageTextView.setText(tweet.getMessage());
        mNameTextView.setText(tweet.getUserName());
        mRepostTextView.setText(tweet.getRetweetCount());
        mStarsTextView.setText(tweet.getFavoriteCount());
        mDateTextView.setText(tweet.getDate());

        // The avatar is loaded through ImageHelper instead of setImageURI directly.
        ImageHelper.setImage(mAvatarImageView, tweet.getAvatarUrl());

        bindContentImages(tweet.getMediaItems());
    }

    private void bindContentImages(List<TweetItemData.TweetMedia> items) {
        // A holder without content slots ignores the tweet's media.
        if (contentImages == null) return;
        for (int i = 0; i < contentImages.size(); i++) {
            // Slot i gets media i, or null when the tweet has fewer items. With 4 slots and 2
            // media, slots 0 and 1 are shown and slots 2 and 3 are cleared and hidden. Media
            // beyond the slot count are not shown.
            bindImage((SimpleDraweeView) contentImages.get(i), i < items.size() ? items.get(i) : null);
        }
    }

    private static void bindImage(SimpleDraweeView imageView, TweetItemData.TweetMedia media) {
        if (media == null) {
            // The image is cleared before the view is hidden, so a recycled slot does not keep an
            // earlier tweet's picture.
            ImageHelper.setImage(imageView, null);
            imageView.setVisibility(View.GONE);
        } else {
            ImageHelper.setImage(imageView, media.url);
            imageView.setVisibility(View.VISIBLE);
            // The drawable level is set on every bind, 1 for media with an mp4Url and 0 otherwise,
            // so a reused slot never keeps the previous tweet's level.
            imageView.setImageLevel(media.mp4Url != null ? 1 : 0);
        }
    }

    private static void centerFocus(SimpleDraweeView simpleDraweeView) {
        // (0.5, 0.5) is the center of the image, so any focus-based cropping keeps the middle of
        // the picture.
        simpleDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(.5f, .5f));
    }

    TweetItemViewHolder(ViewGroup parent, final int contentItemsCount, OnTweetClickListener clicks) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_feed_twitter_item,
                        parent, false));

        // The stub is looked up by hand because ButterKnife does not bind it, and it has to be
        // inflated here before the slot images can be found.
        ViewStub contentStub = itemView.findViewById(R.id.content);

        // The count is capped at 4 because only four slot layouts exist; a count of 6 uses slot_4.
        final int len = Math.min(4, contentItemsCount);
        // A count of zero or less leaves the stub uninflated and contentImages null.
        if (len > 0) {

            final int layout = contentLayouts[len - 1];
            contentStub.setLayoutResource(layout);

            // A ViewStub can be inflated only once, which is why this happens a single time, in
            // the constructor.
            final View contentView = contentStub.inflate();

            final List images = new ArrayList<>();

            final SimpleDraweeView firstImage = contentView.findViewById(R.id.content_image_1);
            // Each slot id is checked for null, so the list holds only the images that the chosen
            // layout contains.
            if (firstImage != null) {
                centerFocus(firstImage);
                firstImage.setOnClickListener(v -> onFirstContentClick(clicks, v));
                images.add(firstImage);
            }

            final SimpleDraweeView secondImage = contentView.findViewById(R.id.content_image_2);
            if (secondImage != null) {
                centerFocus(secondImage);
                secondImage.setOnClickListener(v -> onSecondContentClick(clicks, v));
                images.add(secondImage);
            }

            final SimpleDraweeView thirdImage = contentView.findViewById(R.id.content_image_3);
            if (thirdImage != null) {
                centerFocus(thirdImage);
                thirdImage.setOnClickListener(v -> onThirdContentClick(clicks, v));
                images.add(thirdImage);
            }

            final SimpleDraweeView fourthImage = contentView.findViewById(R.id.content_image_4);
            if (fourthImage != null) {
                centerFocus(fourthImage);
                fourthImage.setOnClickListener(v -> onFourthContentClick(clicks, v));
                images.add(fourthImage);
            }

            // Wrapped as unmodifiable so the slot list cannot change after construction.
            contentImages = Collections.unmodifiableList(images);
        }

        itemView.setOnClickListener(v -> onItemClick(clicks, v));

        // Binding runs after the stub is inflated and before any bindTweet call reads the six
        // fields.
        ButterKnife.bind(this, itemView);
    }
}
