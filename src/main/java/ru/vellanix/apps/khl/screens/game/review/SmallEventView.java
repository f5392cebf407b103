/*
 * Shows a compact card for one game, with its date, name, both team logos and a score view, and
 * opens that game's screen when tapped. init inflates the layout, binds the fields and sets size
 * and padding. bind then fills every view from an Event and installs a click listener that holds
 * that event, while clear undoes all of it, so a reused card neither shows nor opens an earlier
 * game. Navigation goes through the hosting context, which must implement
 * FragmentVisibilityListener for a tap to have any effect.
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
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.widgets.game.SmallScoreView;
import ru.mirerix.khl.R;

final class SmallEventView extends RelativeLayout {
    /**
     * Two-digit day, two-digit month and four-digit year separated by dots, in the default locale;
     * one shared instance serves every card.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    @BindView(R.id.score_layout)
    protected SmallScoreView mScoreView;
    @BindView(R.id.top_divider)
    protected View mTopDividerView;
    @BindView(R.id.date)
    protected TextView mDateTextView;
    @BindView(R.id.name)
    protected TextView mNameTextView;
    @BindView(R.id.left_team_logo)
    protected SimpleDraweeView mLeftTeamLogoView;
    @BindView(R.id.right_team_logo)
    protected SimpleDraweeView mRightTeamLogoView;

    public SmallEventView(Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_small_event_view, this, true);
        ButterKnife.bind(this);

        final int height = (int) getResources().getDimension(R.dimen.game_small_event_size);
        setMinimumHeight(height);

        final int verticalPadding = (int) getResources().getDimension(R.dimen.game_small_event_vertical_padding);
        final int horizontalPadding = (int) getResources().getDimension(R.dimen.game_small_event_horizontal_padding);
        // Padding goes on the sides and the bottom only; the top padding is zero.
        setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                verticalPadding
        );
    }

    /**
     * The returned listener keeps the event it was built with, so each bind installs a new one.
     * The context type is checked only when the view is tapped, and if the context does not
     * implement FragmentVisibilityListener the tap is ignored.
     */
    private static View.OnClickListener createClickListener(final Event event) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Context context = view.getContext();
                if (context instanceof FragmentVisibilityListener) {
                    // A new AppGameFragment is built on each tap, with the event as its arguments,
                    // and is passed to the host with a visible flag of true.
                    Fragment fragment = new AppGameFragment();
                    fragment.setArguments(AppGameFragment.createArguments(event));
                    ((FragmentVisibilityListener) context).onFragmentVisibilityChanged(fragment, true);
                }
            }
        };
    }

    public void bind(Event event) {
        if (event == null) {
            clear();
        } else {
            setOnClickListener(createClickListener(event));
            // The Date constructor reads getStartAt as milliseconds since the epoch.
            mDateTextView.setText(DATE_FORMAT.format(new Date(event.getStartAt())));
            mNameTextView.setText(event.getName());
            // Both teams are dereferenced without checks, so an event passed here must carry
            // non-null teams.
            ImageHelper.setImage(mLeftTeamLogoView, event.getTeamA().getImage());
            ImageHelper.setImage(mRightTeamLogoView, event.getTeamB().getImage());
            mScoreView.bindEvent(event);
        }
    }

    /**
     * Resets every view that bind fills, including the score view and the click listener, so a
     * recycled card is blank and does nothing when tapped.
     */
    public void clear() {
        setOnClickListener(null);
        mDateTextView.setText(null);
        mNameTextView.setText(null);
        ImageHelper.setImage(mLeftTeamLogoView, null);
        ImageHelper.setImage(mRightTeamLogoView, null);
        mScoreView.bindEvent(null);
    }

    public void setTopDividerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the divider's space, so the card's layout stays the
        // same whether or not the divider shows.
        mTopDividerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
