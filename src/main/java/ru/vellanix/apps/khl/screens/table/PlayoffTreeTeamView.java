/*
 * Row for one team in the playoff tree, with a number label, the team name and the logo laid out
 * horizontally. A layout attribute read in init decides once whether the number and name are
 * shown. bindTeam fills whatever is visible, uses the accent color for the name when the team is
 * highlighted, and makes the whole row open that team's club screen when tapped.
 * buildPositionLabel combines the team's position and conference into the number text.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;


import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

public final class PlayoffTreeTeamView extends LinearLayout {

    @BindView(R.id.number_text) protected TextView mNumberTextView;
    @BindView(R.id.name_text) protected TextView mNameTextView;
    @BindView(R.id.team_logo) protected SimpleDraweeView mLogoView;

    @BindColor int mRegularTextColor;
    @BindColor int mAccentTextColor;

    @BindString String mWestText;
    @BindString String mEastText;

    /**
     * Set once in init and read by every bindTeam call. When false, the number and name views are
     * gone and never receive text.
     */
    private boolean nameVisible = true;

    public PlayoffTreeTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.playoff_tree_team_view, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PlayoffTreeTeamView);
            // Index 0 is the first attribute of the PlayoffTreeTeamView styleable. When there are
            // no attributes or that attribute is absent, names stay visible. recycle must follow
            // the read because the TypedArray may not be used after it.
            nameVisible = a.getBoolean(0, true);
            a.recycle();
        }
        int visibility = nameVisible ? View.VISIBLE : View.GONE;
        mNameTextView.setVisibility(visibility);
        mNumberTextView.setVisibility(visibility);
    }

    /**
     * The click listener is replaced on every call, so a reused row always opens the team it
     * currently shows, and a null team removes the listener so an empty slot does nothing when
     * tapped.
     */
    public void bindTeam(final Team team,
                         boolean showPositionLabel,
                         boolean showConferenceLabel,
                         boolean shouldHighlightTeam) {
        if (team != null) {
            if (nameVisible) {
                String number = buildPositionLabel(team, showPositionLabel, showConferenceLabel);
                mNumberTextView.setText(number);
                mNameTextView.setText(team.getName());
                int textColor = shouldHighlightTeam ? mAccentTextColor : mRegularTextColor;
                mNameTextView.setTextColor(textColor);
            }
            ImageHelper.setImage(mLogoView, team.getImage());
            setOnClickListener(v -> {
                // The fragment is shown only when a FragmentVisibilityListener is found for the
                // tapped view's context; otherwise the tap is ignored.
                FragmentVisibilityListener appContext = AndroidUtils.findAppContext(v.getContext());
                if (appContext != null) {
                    appContext.onFragmentVisibilityChanged(new ClubFragment.Builder(team).create(), true);
                }
            });
        } else {
            if (nameVisible) {
                mNumberTextView.setText(null);
                mNameTextView.setText(null);
            }
            // The logo is cleared even when names are hidden, since init never hides the logo
            // view.
            ImageHelper.setImage(mLogoView, null);
            setOnClickListener(null);
        }
    }

    private String buildPositionLabel(Team team, boolean showPosition, boolean showConference) {
        String result = null;
        // A position of 0 or below counts as unknown and adds no number.
        if (showPosition && team.getPos() > 0) {
            result = String.valueOf(team.getPos());
        }
        Conference conference = team.getConferenceKey();
        if (showConference && conference != null) {
            String conferenceStr = null;
            // Only WEST and EAST have a label; any other conference leaves conferenceStr null and
            // adds nothing.
            switch (conference) {
                case WEST:
                    conferenceStr = mWestText;
                    break;
                case EAST:
                    conferenceStr = mEastText;
                    break;
            }
            // The conference text is appended directly after the number with no separator, so
            // position 3 in the west gives "3" followed by mWestText.
            if (conferenceStr != null) {
                if (result == null) {
                    result = conferenceStr;
                } else {
                    result += conferenceStr;
                }
            }
        }
        // When neither part applies, a single space is returned instead of null or an empty
        // string.
        return result != null ? result : " ";
    }
}
