/*
 * Card for one game, showing both team logos, the score and the start date; a tap opens the game
 * screen for that event. bind ignores anything that is not an Event. The tap handler acts only
 * when the view's own Context implements FragmentVisibilityListener, and passes it a new
 * AppGameFragment built with the event's arguments.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarScoreView;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.mirerix.khl.R;

public final class EventView extends RelativeLayout {

    /**
     * One formatter shared by all cards: two-digit day, two-digit month and four-digit year,
     * separated by dots, in the default locale and time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT
            = new SimpleDateFormat("dd.MM.yyyy");

    @BindView(R.id.left_team_logo)
    protected SimpleDraweeView mLeftTeamLogoView;

    @BindView(R.id.right_team_logo)
    protected SimpleDraweeView mRightTeamLogoView;

    @BindView(R.id.date)
    protected TextView mDateTextView;

    @BindView(R.id.score)
    protected CalendarScoreView mScoreView;

    private static OnClickListener createClickListener(Event event) {
        return new OnClickListener() {

            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // The context is tested directly rather than looked up as in the standings rows,
                // so a context wrapping the listener makes the tap do nothing.
                if (context instanceof FragmentVisibilityListener) {
                    Fragment fragment = new AppGameFragment();
                    fragment.setArguments(AppGameFragment.createArguments(event));
                    final boolean visible = true;
                    ((FragmentVisibilityListener)context).onFragmentVisibilityChanged(fragment,
                            visible);
                }
            }
        };
    }

    public void bind(Object item) {
        if (item instanceof Event) {
            showEvent((Event) item);
        }
    }

    private void showEvent(Event event) {
        // The score is shown without the vote control in this card.
        final boolean showVote = false;
        mScoreView.bindEvent(event, showVote);
        ImageHelper.setImage(mLeftTeamLogoView, event.getTeamA().getImage());
        ImageHelper.setImage(mRightTeamLogoView, event.getTeamB().getImage());
        // The Date constructor reads getStartAt as milliseconds since the epoch.
        mDateTextView.setText(DATE_FORMAT.format(new Date(event.getStartAt())));
        // A new listener is created on each bind so that it captures the current event.
        setOnClickListener(createClickListener(event));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_head_to_head_item_view, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_head_to_head_item_size));

        ButterKnife.bind(this);
    }

    public EventView(Context context) {
        super(context);
        initView();
    }
}
