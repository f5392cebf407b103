/*
 * Supplies four fixed guide slides to a pager through the holder-recycling base class. The
 * constructor fills a list of image and text resource pairs. For each position the base class asks
 * getItemViewType for the type, creates a RegularGuideItemHolder for type 1 when no pooled holder
 * exists, and calls onBindViewHolder to put that slide's image and text into it.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;

final class GuideAdapter extends RecyclerPagerAdapter {

    private static final int TYPE_REGULAR = 1;

    private final List<Item> mData = new ArrayList<>();

    GuideAdapter() {
        mData.add(new RegularItem(R.drawable.guide_slide_1, R.string.start_guide_slide_1));
        mData.add(new RegularItem(R.drawable.guide_slide_2, R.string.start_guide_slide_2));
        mData.add(new RegularItem(R.drawable.guide_slide_3, R.string.start_guide_slide_3));
        mData.add(new RegularItem(R.drawable.guide_slide_4, R.string.start_guide_slide_4));
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_REGULAR:
                return RegularGuideItemHolder.create(parent);
            default:
                // Any type other than TYPE_REGULAR throws. Every item in mData is a RegularItem,
                // so only type 1 reaches this switch.
                throw new IllegalStateException();
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        Item data = mData.get(position);

        // Binding happens only when both the holder and the item are the regular kind; any other
        // pairing is passed over without binding.
        if (holder instanceof RegularGuideItemHolder && data instanceof RegularItem) {
            RegularItem regularData = (RegularItem) data;
            ((RegularGuideItemHolder) holder).bindSlide(regularData.getImageResId(), regularData.getTextResId());
        }
    }

    @Override
    protected int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    protected int getItemCount() {
        return mData.size();
    }

    /**
     * An item carries only its view type, which getItemViewType reads for each position.
     */
    private static abstract class Item {

        abstract int getType();
    }

    private static final class RegularItem extends Item {

        private final int mImageResId;
        private final int mTextResId;

        RegularItem(int imageResId, int textResId) {
            mImageResId = imageResId;
            mTextResId = textResId;
        }

        int getImageResId() {
            return mImageResId;
        }

        int getTextResId() {
            return mTextResId;
        }

        @Override
        int getType() {
            return TYPE_REGULAR;
        }
    }
}
