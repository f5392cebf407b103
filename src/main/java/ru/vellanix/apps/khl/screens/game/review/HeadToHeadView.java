/*
 * Header section showing how many games the two teams have played against each other, as a number
 * beside a pluralised label. bind accepts any object but acts only on a GameItem, reading the pair
 * statistic from its event.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import ru.vellanix.apps.khl.model.PairStatistic;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;

public final class HeadToHeadView extends HeaderLinearLayout {

    @BindView(R.id.counter) protected TextView mCounterTextView;
    @BindView(R.id.counter_right) protected TextView mCounterRightTextView;

    public HeadToHeadView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setHeaderTitle(R.string.game_head_to_head);
        LayoutInflater.from(getContext()).inflate(R.layout.game_head_to_head_view, this, true);
        ButterKnife.bind(this);
    }

    private void updateCounter(GameItem review) {
        final PairStatistic pair = review.event.getPairStatistic();
        // A missing pair statistic counts as 0, so the section shows 0 with the plural form chosen
        // for 0.
        final int count = pair == null ? 0 : pair.getEventsCount();
        mCounterTextView.setText(String.valueOf(count));
        mCounterRightTextView.setText(pluralCountText(getContext(), count));
    }

    private static String pluralCountText(Context context, int count) {
        // The plural form is chosen by count, but no format arguments are passed, so the number
        // itself appears only in the separate counter view.
        return context.getResources().getQuantityString(R.plurals.game_head_to_head_count, count);
    }

    public void bind(Object data) {
        if (data instanceof GameItem) {
            updateCounter((GameItem) data);
        }
    }
}
