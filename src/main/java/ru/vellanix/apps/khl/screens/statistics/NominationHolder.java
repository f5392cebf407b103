/*
 * Shows one statistics nomination as a list row: a title and a ViewPager of its players with
 * previous and next buttons. bind sizes the pager from the player with the most statistics. It
 * also restores the page last shown for this nomination from the shared pagePositions map, and
 * each page change writes the new position back, so the page survives rebinding. Player selections
 * from the pager adapter go through dispatchSelection to the callback along with the bound
 * nomination, until release clears both.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import java.util.List;
import java.util.Map;

import recyclerview.InflatedViewHolder;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

final class NominationHolder extends InflatedViewHolder {
    private final PlayersPagerAdapter adapter;
    private final int baseHeight;
    private final int pageHeight;
    /**
     * Read once at construction; in landscape the next button hides one page earlier.
     */
    private boolean isWideScreen;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.prev)
    View mPrevBtn;
    @BindView(R.id.next)
    View mNextBtn;
    @BindView(R.id.pager)
    ViewPager mPager;
    private LeadersNominationItem listener;
    private NominationClickListener callback;
    private String nominationKey;
    /**
     * Page position per nomination name, shared with the caller; when null, positions are neither
     * restored nor saved.
     */
    private Map pagePositions;

    private void dispatchSelection(final PlayerItem playerItem) {
        // Drops the selection when nothing is bound or release has run.
        final NominationClickListener callback = this.callback;
        if (callback == null) {
            return;
        }
        final LeadersNominationItem listener = this.listener;
        if (listener == null) {
            return;
        }
        callback.onNominationClick(listener, playerItem);
    }

    private void updateNavigationButtons() {
        final int position = mPager.getCurrentItem();
        final int adapterCount = adapter.getCount();
        mPrevBtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Example with 5 pages: in portrait next hides only on page 4, in landscape on pages 3 and
        // 4; with no pages both buttons hide.
        mNextBtn.setVisibility(position >= adapterCount - (isWideScreen ? 2 : 1) ?
                View.INVISIBLE : View.VISIBLE);
    }

    void release() {
        this.listener = null;
        this.callback = null;
    }

    void bind(LeadersNominationItem item, NominationClickListener callback) {
        this.listener = item;
        this.callback = callback;

        String name = item.getName();
        // Null and empty names both map to the empty key, so such nominations, like any with equal
        // names, share one saved position.
        nominationKey = TextUtils.isEmpty(name) ? "" : name;
        mTitle.setText(item.getName());

        final ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
        int maxStats = 0;
        for (PlayerItem p : item.getPlayerItems()) {
            List<StatisticsItem> stats = p.getStatisticsItems();
            if (stats != null && stats.size() > maxStats) {
                maxStats = stats.size();
            }
        }
        // Количество рядов показателей (по четыре в ряд) у игрока с наибольшим
        // числом показателей
        float numPages = maxStats * 1f / 4f;
        // Example: 9 statistics give 2.25 and so 3 rows; no statistics give 0 rows, and the pager
        // keeps only baseHeight.
        int pageCount = (int) Math.round(Math.ceil(numPages));

        adapter.setItems(item.getPlayerItems());
        layoutParams.height = baseHeight + pageHeight * pageCount;
        mPager.setLayoutParams(layoutParams);

        if (pagePositions != null) {
            Integer num = (Integer) pagePositions.get(nominationKey);
            int selected = num == null ? 0 : num;
            // Moves only when the page differs; a move fires onPageSelected, which stores the same
            // position back.
            if (mPager.getCurrentItem() != selected)
                mPager.setCurrentItem(selected);
        }

        updateNavigationButtons();
    }

    public NominationHolder(ViewGroup parent, List<PlayerHolder> items, Map pagePositions) {
        super(R.layout.nomination, parent);
        this.pagePositions = pagePositions;
        isWideScreen = AndroidUtils.isLandscape(itemView.getContext());
        adapter = new PlayersPagerAdapter(itemView.getContext(), items, this::dispatchSelection);

        ButterKnife.bind(this, itemView);
        Resources res = itemView.getResources();
        Drawable divider = res.getDrawable(R.drawable.white_dot_divider_vertical);
        int margin = divider.getIntrinsicWidth();
        // The divider is inset by its own width on each side and the page margin is three widths,
        // so it sits centred in the gap; a 2px divider gives a 6px gap.
        divider = new InsetDrawable(divider, margin, 0, margin, 0);
        int padding = margin * 3;
        mPager.setPageMargin(padding);
        mPager.setPageMarginDrawable(divider);
        mPager.setAdapter(adapter);

        baseHeight = (int) res.getDimension(R.dimen.statistics_nomination_pager_base_height);
        // Height of one pager row: circle size, title padding, three and a half times the title
        // text size and the club padding, truncated to whole pixels.
        pageHeight = (int) (
                res.getDimension(R.dimen.club_stat_circle_size) +
                        res.getDimension(R.dimen.club_stat_title_padding_top) +
                        res.getDimension(R.dimen.club_stat_title_textSize) * 3.5f +
                        res.getDimension(R.dimen.club_padding)
        );
    }

    @OnPageChange(R.id.pager)
    void onPageSelected(int position) {
        updateNavigationButtons();
        if (pagePositions != null) {
            pagePositions.put(nominationKey, position);
        }
    }

    @OnClick(R.id.prev)
    void onPrevBtnClick() {
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @OnClick(R.id.next)
    void onNextBtnClick() {
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }
}
