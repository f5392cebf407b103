/*
 * Shows a vertical list of news rows separated by dividers and reports taps as item indexes.
 * setNews() first grows or shrinks the children at the end to match the item count. It then walks
 * the children and fills each row found through its Holder tag with the next item's date and
 * title. Rows are reused across calls, and each row's Holder.position records which index a tap
 * reports.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.mirerix.khl.R;

public final class NewsLayout extends LinearLayout {

    private ItemClickListener listener;
    private int padding;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public NewsLayout(Context context) {
        super(context);
        init();
    }

    public NewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setNews(FeedItem[] items) {
        // A null array counts as empty, so every row is removed and bindItems finds no tagged
        // views to fill.
        int count = items == null ? 0 : items.length;
        setupViews(count);
        bindItems(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private void addDivider() {
        View divider = new View(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, 0);
        addView(divider, params);
        divider.setBackgroundResource(R.drawable.feed_same_element_divider);
    }

    private void addFooter() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View footer = inflater.inflate(R.layout.feed_news_footer, this, false);
        Holder holder = new Holder();
        ButterKnife.bind(holder, footer);
        holder.time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        footer.setTag(holder);
        footer.setOnClickListener(this::onFooterClick);
        footer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addView(footer);
    }

    private void bindItems(FeedItem[] items) {
        int viewsCount = getChildCount();
        int itemIndex = 0;
        for (int viewIndex = 0; viewIndex < viewsCount; viewIndex++) {
            // Dividers carry no tag, so only rows are bound. itemIndex advances once per row, and
            // setupViews has already made the row count equal items.length.
            Holder holder = (Holder) getChildAt(viewIndex).getTag();
            if (holder != null) {
                FeedItem item = items[itemIndex];
                Date date = item.getDate();
                holder.time.setText(dateFormat.format(date));
                holder.title.setText(item.getTitle());
                holder.position = itemIndex;
                itemIndex++;
            }
        }
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        padding = (int) getResources().getDimension(R.dimen.feed_item_element_padding);
    }

    private void onFooterClick(View target) {
        if (listener != null) {
            Holder holder = (Holder) target.getTag();
            listener.onItemClick(holder.position);
        }
    }

    // Items are footer views; every item after the first is preceded by a divider.
    private void setupViews(int newCount) {
        final int viewsCount = getChildCount();
        // Recovers the row count from the child count: n rows with n-1 dividers make 2n-1
        // children, so 5 children give 5/2 + 1 = 3 rows, and 0 children give 0.
        int currentCount = viewsCount / 2 + viewsCount % 2;
        int diff = newCount - currentCount;
        if (diff < 0) {
            // Each removed item takes its row and preceding divider, except the first row, which
            // has none. Going from 3 rows (5 children) to 1 removes the last 4; going from 3 to 0
            // removes 3*2-1 = 5.
            int viewsToRemove = -diff * 2 - (newCount == 0 ? 1 : 0);
            removeViews(viewsCount - viewsToRemove, viewsToRemove);
        } else if (diff > 0) {
            // The first row added to an empty layout gets no divider, so going from 0 to 3 adds
            // row, divider, row, divider, row.
            if (currentCount != 0) {
                addDivider();
            }
            addFooter();
            for (int i = 1; i < diff; i++) {
                addDivider();
                addFooter();
            }
        }
    }

    static class Holder {
        @BindView(R.id.time) TextView time;
        @BindView(R.id.title) TextView title;
        int position;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
