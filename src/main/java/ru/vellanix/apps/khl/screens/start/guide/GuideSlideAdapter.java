/*
 * Supplies the setup guide's four fixed slides to the recycling pager adapter. Each slide pairs an
 * image with a text resource and reports view type 1. It is shown by a RegularGuideItemHolder
 * created for that type and filled in bindItem. Pages appear in the order the constructor adds
 * them.
 */
package ru.vellanix.apps.khl.screens.start.guide;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.mirerix.khl.R;

final class GuideSlideAdapter extends RecyclingPagerAdapter {

    private final List<GuideItem> items = new ArrayList<>();

    GuideSlideAdapter() {
        // Insertion order is page order: page 0 shows slide 1, and page 3, the last, shows slide
        // 4.
        this.items.add(new SlideItem(R.drawable.guide_slide_1, R.string.start_guide_slide_1));
        this.items.add(new SlideItem(R.drawable.guide_slide_2, R.string.start_guide_slide_2));
        this.items.add(new SlideItem(R.drawable.guide_slide_3, R.string.start_guide_slide_3));
        this.items.add(new SlideItem(R.drawable.guide_slide_4, R.string.start_guide_slide_4));
    }

    @Override
    protected int getItemCount() {
        return this.items.size();
    }

    @Override
    protected int getItemType(final int pos) {
        return this.items.get(pos).getType();
    }

    @Override
    protected void bindItem(final PageHolder holder, final int pos) {
        GuideItem item = this.items.get(pos);
        // If either check failed, the holder would keep whatever a pooled reuse left in it; with
        // only SlideItem entries and type 1 holders, both always pass.
        if (holder instanceof RegularGuideItemHolder && item instanceof SlideItem) {
            SlideItem i = (SlideItem) item;
            ((RegularGuideItemHolder) holder).bindSlide(i.getIcon(), i.getTitle());
        }
    }

    @Override
    protected PageHolder createHolder(final ViewGroup parent, final int itemType) {
        // Type 1 is the only type any item returns; any other value throws.
        switch (itemType) {
            case 1: return RegularGuideItemHolder.create(parent);
            default:
                throw new IllegalStateException();
        }
    }

    private static final class SlideItem extends GuideItem {

        private final int iconRes;
        private final int titleRes;

        @Override
        int getType() {
            return 1;
        }

        int getIcon() {
            return this.iconRes;
        }

        int getTitle() {
            return this.titleRes;
        }

        SlideItem(final int icon, final int title) {
            this.iconRes = icon;
            this.titleRes = title;
        }
    }

    private abstract static class GuideItem {
        abstract int getType();
    }
}
