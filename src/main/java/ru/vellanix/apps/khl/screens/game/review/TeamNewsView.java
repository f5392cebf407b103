/*
 * Shows one team news item as a horizontal row: the team logo, the item title, and its publication
 * date and time. init lays out, binds and styles the row. bind then fills all four views from a
 * feed item and a team, formatting the one date value twice, once as day.month.year and once as
 * 24-hour hours and minutes.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

final class TeamNewsView extends LinearLayout {

    /**
     * HH is the 24-hour clock, so an afternoon item shows a time such as 15:05 rather than 03:05;
     * both formatters are static and shared by every row.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    @BindView(R.id.team_logo)
    protected SimpleDraweeView mTeamLogoView;
    @BindView(R.id.title_text)
    protected TextView mTitleTextView;
    @BindView(R.id.date)
    protected TextView mDateTextView;
    @BindView(R.id.time)
    protected TextView mTimeTextView;

    public TeamNewsView(Context context) {
        super(context);

        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.game_team_news_item_view, this, true);
        ButterKnife.bind(this);

        setBackgroundResource(R.drawable.game_news_item_background);

        final int height = (int) getResources().getDimension(R.dimen.game_time_news_item_size);
        setMinimumHeight(height);
    }

    /**
     * Neither argument is checked for null, so the feed item, its date and the team must all be
     * present.
     */
    public void bind(FeedItem feedItem, Team team) {
        ImageHelper.setImage(mTeamLogoView, team.getImage());
        mTitleTextView.setText(feedItem.getTitle());
        mDateTextView.setText(DATE_FORMAT.format(feedItem.getDate()));
        mTimeTextView.setText(TIME_FORMAT.format(feedItem.getDate()));
    }
}
