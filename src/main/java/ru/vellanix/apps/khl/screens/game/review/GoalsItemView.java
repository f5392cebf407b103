/*
 * Renders one goal row of the review list: game time and stage, the scorer and assistants with
 * shirt numbers, the score after the goal and a video indicator. The constructor inflates the row
 * layout into itself and binds the six views. After that, bindAction can fill them any number of
 * times from an EventAction and the game's Event. Each call writes every view, so a row can be
 * rebound to another goal.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

final class GoalsItemView extends TableRow {

    @BindView(R.id.game_time)
    protected TextView mGameTimeTextView;

    @BindView(R.id.left_score)
    protected FontTextView mLeftScoreTextView;

    @BindView(R.id.right_score)
    protected FontTextView mRightScoreTextView;

    @BindView(R.id.author)
    protected TextView mAuthorTextView;

    @BindView(R.id.assist)
    protected TextView mAssistTextView;

    @BindView(R.id.video_indicator)
    protected ImageView mVideoIndicatorView;

    public GoalsItemView(Context context) {
        super(context);

        initView();
    }

    /**
     * Inflates into this TableRow itself and only then binds, so the fields are usable once this
     * returns.
     */
    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.game_goals_item_view, this, true);

        ButterKnife.bind(this);

        final int minHeight = (int) getResources().getDimension(R.dimen.game_goals_item_size);
        setMinimumHeight(minHeight);
    }

    public void bindAction(EventAction action, Event game) {
        // Time is in seconds; e.g. 754 gives 12 minutes 34 seconds, printed as 12’34” with the
        // stage abbreviation on the next line, or an empty second line when there is none.
        final long gameTimeAllSec  = action.getTime();
        final long gameTimeMin     = gameTimeAllSec / 60;
        final long gameTimeSec     = gameTimeAllSec % 60;
        final String stage         = TextUtils.isEmpty(action.getStatusAbbr()) ? "" : action.getStatusAbbr();
        mGameTimeTextView.setText(String.format("%d\u2019%02d\u201d\n%s  ", gameTimeMin, gameTimeSec, stage));

        // author
        final Player author = action.getAuthor();
        String authorFormatted;
        // No author clears the text; a shirt number of -1 prints as a dash before the abbreviated
        // name.
        if (author == null) {
            authorFormatted = null;
            mAuthorTextView.setText(authorFormatted);
        } else {
            authorFormatted = author.getShirtNumber() == -1 ? "-" : Integer.toString(author.getShirtNumber());
            mAuthorTextView.setText(String.format("%s. %s", authorFormatted, AndroidUtils.abbreviateName(author.getName())));
        }

        // assistants
        final Player[] assistants = action.getAssistants();
        final int count = assistants.length;
        final String[] assistantsFormatted = new String[count];
        for (int i = 0; i < count; ++i) {
            Player assistant = assistants[i];
            if (assistant == null) {
                assistantsFormatted[i] = "";
            } else {
                assistantsFormatted[i] = String.format("%s. %s",
                        assistant.getShirtNumber() == -1 ? "-" : Integer.toString(assistant.getShirtNumber()),
                        AndroidUtils.abbreviateName(assistant.getName()));
            }
        }
        mAssistTextView.setText(TextUtils.join(",\n", assistantsFormatted));

        // score
        final String[] score = (TextUtils.isEmpty(action.getScore()))
                ? AndroidUtils.arrayOf("0", "0") : action.getScore().split(":");
        mLeftScoreTextView.setText(score[0]);
        mRightScoreTextView.setText(score[1]);

        // The scoring side gets the medium font and the other side the thin one: the left side
        // when the scorer's team id equals team A's, the right side otherwise. With no author both
        // sides end up thin. Example: team A id 10 and scorer team 20 give a medium right score
        // and a thin left one.
        FontTextView thinScore;
        if (author == null) {
            mLeftScoreTextView.setFontFamily(R.font.roboto_thin);
            thinScore = mRightScoreTextView;
        } else if (author.getTeamId() != game.getTeamA().getId()) {
            mRightScoreTextView.setFontFamily(R.font.roboto_medium);
            thinScore = mLeftScoreTextView;
        } else {
            mLeftScoreTextView.setFontFamily(R.font.roboto_medium);
            thinScore = mRightScoreTextView;
        }

        // not bold
        thinScore.setFontFamily(R.font.roboto_thin);

        // video indicator
        final boolean visible = (null != action.getQuote());
        mVideoIndicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
