/*
 * Builds and fills the view for one player in the statistics pager: the constructor inflates
 * statistics_player, binds its widgets and wires photo taps to the callback. bind fills the name,
 * team, number and position, then the statistic circles. The circles live in a grid whose children
 * are reused between binds. Each child carries its StatHolder as its tag, and ensureStatCount adds
 * or removes children so there is exactly one per statistic.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.widgets.StatCircle;
import ru.mirerix.khl.R;

class PlayerHolder {
    private final View itemView;
    @BindView(R.id.photo)
    SimpleDraweeView mPhoto;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.club_name)
    TextView mClubName;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.position)
    TextView mPosition;
    @BindView(R.id.position_title)
    TextView mPositionTitle;
    @BindView(R.id.stat_circles)
    GridLayout mCirclesContainer;
    /**
     * Last bound player; photo taps report this value, which is null before the first bind.
     */
    private PlayerItem player;

    private void bindStats(List<StatisticsItem> stats) {
        // Expects a non-null list; once the counts match, grid child i shows statistic i.
        int extraCount = stats.size();
        ensureStatCount(extraCount);
        for (int i = 0; i < extraCount; i++) {
            StatisticsItem stat = stats.get(i);
            // The tag is set when the child is inflated in ensureStatCount, so every grid child
            // has one.
            StatHolder holder = (StatHolder) mCirclesContainer.getChildAt(i).getTag();
            holder.name.setText(stat.getTitle());
            holder.circle.setMaxValueAndText(1, stat.getMaxValue());
            holder.circle.setMaxValueTitle(stat.getMaxValueTitle());
            holder.circle.setValueAndText(stat.getPercent(), stat.getValue());
            holder.circle.setHighlightEnabled(stat.isLeading());
        }
    }

    private void onPhotoClick(PlayerClickListener callback, View view) {
        callback.onPlayerClick(player);
    }

    private void ensureStatCount(int needCount) {
        int currentCount = mCirclesContainer.getChildCount();
        int diff = needCount - currentCount;
        // Example: with 3 circles and 5 statistics two are inflated; with 1 statistic the first
        // two are removed.
        if (diff > 0) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            for (int i = 0; i < diff; i++) {
                View view = inflater.inflate(R.layout.stat_item, mCirclesContainer, false);
                view.setTag(new StatHolder(view));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Every new circle gets an undefined column with weight 1, so the circles share
                // the grid's width equally.
                lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                mCirclesContainer.addView(view, lp);
            }
        } else if (diff < 0) {
            mCirclesContainer.removeViews(0, -diff);
        }
    }

    void bind(PlayerItem item) {
        this.player = item;
        ImageHelper.setImage(mPhoto, item.getImageUrl());
        mName.setText(item.getName());
        mClubName.setText(item.getTeamName());
        mNumber.setText(item.getNumber());
        mPosition.setText(item.getPosition());
        int colorRes;
        // Highlighted positions colour both the position and its label blue; otherwise both use
        // dirty_white.
        if (item.isHighlightedPosition()) {
            colorRes = R.color.blue;
        } else {
            colorRes = R.color.dirty_white;
        }
        int color = itemView.getContext().getColor(colorRes);
        mPosition.setTextColor(color);
        mPositionTitle.setTextColor(color);

        bindStats(item.getStatisticsItems());
    }

    View getItemView() {
        return itemView;
    }

    PlayerHolder(ViewGroup parent, PlayerClickListener callback) {
        this.itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statistics_player, parent, false);
        ButterKnife.bind(this, itemView);

        // При обрезке изображение ориентируется по верхнему краю
        GenericDraweeHierarchy hierarchy = mPhoto.getHierarchy();
        hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0f));

        // The callback is captured once here, while the player is read from the field at tap time.
        mPhoto.setOnClickListener(v2 -> onPhotoClick(callback, v2));
    }

    static class StatHolder {
        @BindView(R.id.circle)
        StatCircle circle;
        @BindView(R.id.name)
        TextView name;

        StatHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
