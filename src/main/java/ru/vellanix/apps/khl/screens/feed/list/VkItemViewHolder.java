/*
 * Displays one VK post in the feed: author avatar and name, message, counters, and 0 to 4 image
 * slots fixed when the holder is created. The constructor picks a slot layout for the image count,
 * wires click listeners and binds the other views. bindItem fills the views and schedules a check,
 * after layout, of whether the message is cut off. That check shows or hides a "show more" button.
 * Tapping the text while the button is visible expands the message in place. Otherwise text taps,
 * row taps and image taps are reported to the ContentClickListener.
 */
package ru.vellanix.apps.khl.screens.feed.list;

import android.graphics.PointF;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VkItem;
import app.feed.VkItemData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

public final class VkItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Indexed by image count minus one: for example, 3 images uses the third layout.
     */
    private static final int[] slotLayoutIds = {
            R.layout.layout_feed_twitter_content_slot_1,
            R.layout.layout_feed_twitter_content_slot_2,
            R.layout.layout_feed_twitter_content_slot_3,
            R.layout.layout_feed_twitter_content_slot_4
    };
    public static VkItemViewHolder create(ViewGroup parent, int numberOfImages, final ContentClickListener clickListener) {
        return new VkItemViewHolder(parent, numberOfImages, clickListener);
    }
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatarImageView;
    @BindView(R.id.name)
    TextView mNameTextView;
    @BindView(R.id.message)
    TextView mMessageTextView;
    @BindView(R.id.likes)
    TextView mLikesTextView;
    @BindView(R.id.comments)
    TextView mCommentsTextView;
    @BindView(R.id.reposts)
    TextView mRepostsTextView;
    @BindView(R.id.show_more)
    View mShowMoreButton;
    /**
     * Image views in slot order, index 0 to 3. The list is empty when the holder was created with
     * no images.
     */
    private final List contentViews;
    /**
     * A single instance, so scheduleShowMoreUpdate can cancel a pending run before posting a new
     * one.
     */
    private final Runnable showMoreRunnable = new Runnable() {
        @Override
        public void run() {
            refreshShowMore();
        }
    };

    /**
     * The post that was last bound. It is compared on rebind to decide whether to reset the line
     * limit.
     */
    private VkItemData item;

    VkItemViewHolder(ViewGroup parent, int numberOfImages, final ContentClickListener clickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_vk_item, parent, false));

        final ViewStub contentLayout = (ViewStub) itemView.findViewById(R.id.content);
        {
            // Counts above 4 are capped at 4. Zero or negative counts leave the stub uninflated
            // and give no image views.
            final int numberOfImages4Inflation = Math.min(4, numberOfImages);
            if (numberOfImages4Inflation <= 0) {
                contentViews = Collections.emptyList();
            } else {
                contentLayout.setLayoutResource(slotLayoutIds[numberOfImages4Inflation - 1]);
                final View parentView = contentLayout.inflate();
                final List contentViews = new ArrayList<>();
                // Each slot view is optional, so a layout with fewer slots simply yields fewer
                // entries. Each slot gets a fixed index for its click.
                final SimpleDraweeView imageOne = (SimpleDraweeView) parentView.findViewById(R.id.content_image_1);
                if (imageOne != null) {
                    configureImage(imageOne);
                    imageOne.setOnClickListener(v -> onFirstImageClick(clickListener, v));
                    contentViews.add(imageOne);
                }
                final SimpleDraweeView imageTwo = (SimpleDraweeView) parentView.findViewById(R.id.content_image_2);
                if (imageTwo != null) {
                    configureImage(imageTwo);
                    imageTwo.setOnClickListener(v -> onSecondImageClick(clickListener, v));
                    contentViews.add(imageTwo);
                }
                final SimpleDraweeView imageThree = (SimpleDraweeView) parentView.findViewById(R.id.content_image_3);
                if (imageThree != null) {
                    configureImage(imageThree);
                    imageThree.setOnClickListener(v -> onThirdImageClick(clickListener, v));
                    contentViews.add(imageThree);
                }
                final SimpleDraweeView imageFour = (SimpleDraweeView) parentView.findViewById(R.id.content_image_4);
                if (imageFour != null) {
                    configureImage(imageFour);
                    imageFour.setOnClickListener(v -> onFourthImageClick(clickListener, v));
                    contentViews.add(imageFour);
                }
                this.contentViews = Collections.unmodifiableList(contentViews);
            }
        }

        itemView.setOnClickListener(v -> onItemClick(clickListener, v));
        // Must run before the message and button listeners below, because those fields are filled
        // by this binding.
        ButterKnife.bind(this, itemView);

        // Any relayout of the message (new text, width change, expansion) re-runs the "show more"
        // check.
        mMessageTextView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        {
            // The message text and the button share one handler, so tapping either expands the
            // text.
            final View.OnClickListener onClickListener = v -> onTextClick(clickListener, v);
            mMessageTextView.setOnClickListener(onClickListener);
            mShowMoreButton.setOnClickListener(onClickListener);
        }
    }

    public void bind(final VkItem item) {
        bindItem(item.getData());
    }

    /**
     * The line limit is reset only when the data differs from the last bound post. Rebinding equal
     * data keeps a message the user already expanded. The limit is 16 lines for a text-only post
     * and 8 when there are images.
     */
    public void bindItem(final VkItemData item) {
        if (!AndroidUtils.equalsNullSafe(item, this.item)) {
            final int maxLines = contentViews.isEmpty() ? 16 : 8;
            mMessageTextView.setMaxLines(maxLines);
        }
        this.item = item;

        mMessageTextView.setText(item.getMessage());
        mNameTextView.setText(item.getUserName());
        mLikesTextView.setText(item.getLikesCount());
        mCommentsTextView.setText(item.getCommentsCount());
        mRepostsTextView.setText(item.getRepostsCount());

        ImageHelper.setImage(mAvatarImageView, item.getAvatarUrl());
        bindContentImages(item.getMediaItems());
        // Deferred, because the text layout is not yet updated right after setText.
        scheduleShowMoreUpdate();
    }

    private void refreshShowMore() {
        updateShowMoreVisibility();
    }

    private void onFirstImageClick(final ContentClickListener clickListener, final View view) {
        clickListener.onImageClick(this, 0);
    }

    private void onSecondImageClick(final ContentClickListener clickListener, final View view) {
        clickListener.onImageClick(this, 1);
    }

    private void onThirdImageClick(final ContentClickListener clickListener, final View view) {
        clickListener.onImageClick(this, 2);
    }

    private void onFourthImageClick(final ContentClickListener clickListener, final View view) {
        clickListener.onImageClick(this, 3);
    }

    /**
     * A row tap is reported through onViewHolderBound, which FeedAdapter treats as an item click.
     */
    private void onItemClick(final ContentClickListener clickListener, final View view) {
        clickListener.onViewHolderBound(this);
    }

    private void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        scheduleShowMoreUpdate();
    }

    /**
     * While the button is visible, a tap lifts the line limit. The layout change that follows
     * re-runs the check, which hides the button once the last line is no longer ellipsized. When
     * the button is hidden, the tap counts as an item click.
     */
    private void onTextClick(final ContentClickListener clickListener, final View view) {
        if (mShowMoreButton.getVisibility() == View.VISIBLE) {
            mMessageTextView.setMaxLines(Integer.MAX_VALUE);
        } else {
            clickListener.onViewHolderBound(this);
        }
    }

    // The button is shown only while the last laid-out line of the message is ellipsized
    private void updateShowMoreVisibility() {
        // The layout is null before the first layout pass. The check is then skipped and runs
        // again on the next layout change.
        final Layout layout = mMessageTextView.getLayout();
        if (layout != null) {
            final int lineCount = layout.getLineCount();
            final int visibility = lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0 ? View.VISIBLE : View.GONE;
            if (mShowMoreButton.getVisibility() != visibility) {
                mShowMoreButton.setVisibility(visibility);
            }
        }
    }

    /**
     * Removing first and then posting means several triggers within one frame lead to a single
     * check after layout.
     */
    private void scheduleShowMoreUpdate() {
        itemView.removeCallbacks(showMoreRunnable);
        itemView.post(showMoreRunnable);
    }

    private static void configureImage(final SimpleDraweeView imageView) {
        final GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // Crops center horizontally and 35% from the top, so the upper part of an image is kept.
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0.35f));
    }

    private static void bindContentImage(final SimpleDraweeView imageView, final VkItemData.VkMedia vkMedia) {
        final String url;
        final int visibility;
        // A slot with no media gets a null URL and is hidden, so a GONE slot cannot be tapped.
        if (vkMedia == null) {
            url = null;
            visibility = View.GONE;
        } else {
            url = vkMedia.imageUrl;
            visibility = View.VISIBLE;
        }
        ImageHelper.setImage(imageView, url);
        imageView.setVisibility(visibility);
    }

    /**
     * Slot i shows media i. For example, with 3 slots and 2 media the third slot is hidden. Media
     * beyond the slot count are not shown.
     */
    private void bindContentImages(final List items) {
        if (contentViews != null) {
            for (int i = 0; i < contentViews.size(); i++) {
                final SimpleDraweeView contentView = (SimpleDraweeView) contentViews.get(i);
                final VkItemData.VkMedia vkMedia = i < items.size() ? (VkItemData.VkMedia) items.get(i) : null;
                bindContentImage(contentView, vkMedia);
            }
        }
    }

    public interface ContentClickListener extends ViewHolderBoundListener {
        void onImageClick(RecyclerView.ViewHolder viewHolder, final int slotIndex);
    }
}
