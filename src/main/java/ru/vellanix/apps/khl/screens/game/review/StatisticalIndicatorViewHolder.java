/*
 * Holds one row that compares a statistic between two sides: a title, two value texts and two
 * progress bars. The bars get a range of 0 to 10000 at construction. bind scales each side's
 * normalized value into that range and marks the larger side as activated, or both sides when the
 * values are equal.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.feed.items.StatisticalIndicatorItem;

import ru.mirerix.khl.R;

public final class StatisticalIndicatorViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(R.id.left_value)
    protected TextView mLeftValue;
    @BindView(R.id.right_value)
    protected TextView mRightValue;
    @BindView(R.id.left_progress_view)
    protected ProgressBar mLeftProgress;
    @BindView(R.id.right_progress_view)
    protected ProgressBar mRightProgress;

    public StatisticalIndicatorViewHolder(final ViewGroup parent) {
        super(createView(parent));
        ButterKnife.bind(this, itemView);

        // The large maximum keeps fractional values fine-grained: a normalized 0.4567 becomes a
        // progress of 4567 instead of falling onto a coarse step.
        mLeftProgress.setMax(10000);
        mRightProgress.setMax(10000);
    }

    private static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.game_statistical_indicator_item, parent, false);
    }

    public void bind(StatisticalIndicatorItem item) {
        mTitle.setText(item.getTitle());
        mLeftValue.setText(item.getLeftValueText());
        mRightValue.setText(item.getRightValueText());
        // The int cast truncates, so 0.99995 gives 9999; ProgressBar clamps anything outside 0 to
        // the maximum, so values outside 0 to 1 show as an empty or full bar.
        mLeftProgress.setProgress((int) (item.getLeftNormalizedValue() * 10000));
        mRightProgress.setProgress((int) (item.getRightNormalizedValue() * 10000));
        // Both comparisons include equality, so on a tie both bars are activated; otherwise only
        // the side with the larger value is.
        mLeftProgress.setActivated(item.getLeftNormalizedValue() >= item.getRightNormalizedValue());
        mRightProgress.setActivated(item.getLeftNormalizedValue() <= item.getRightNormalizedValue());
    }

}
