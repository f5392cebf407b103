/*
 * A team-vote widget for a game screen that shows either two vote buttons or the current result
 * split. display picks one of three states from a VoteEvent: no teams yet, voting open, or
 * results. In the voting state the buttons either send a vote through KhlClient or open the
 * authorization screen. A successful vote is wrapped into a new VoteEvent and posted on EventBus,
 * so the widget redraws only when that event is passed back to display. Touch listeners scale the
 * buttons up while pressed and back down on release or cancel.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.FontRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.FontTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class VoteView extends FrameLayout implements ObjectDisplay {

    private static final float SELECTED_TAB_SCALE_FACTOR = 1.2f;
    private static final String PERCENT_FORMAT = "%d%%";
    private static final int DURATION = 200;
    private static final @FontRes int FONT_DEFAULT = R.font.roboto_regular;
    private static final @FontRes int FONT_BOLD = R.font.roboto_bold;

    @Bind(R.id.vote_layout)
    protected View mVoteLayout;
    @Bind(R.id.vote_left)
    protected ImageButton mLeftVoteButton;
    @Bind(R.id.vote_right)
    protected ImageButton mRightVoteButton;

    @Bind(R.id.result_layout)
    protected View mResultLayout;
    @Bind(R.id.progress_view)
    protected ProgressBar mVoteProgressView;
    @Bind(R.id.left_team_vote_percent)
    protected FontTextView mLeftVotePercentTextView;
    @Bind(R.id.right_team_vote_percent)
    protected FontTextView mRightVotePercentTextView;
    @Bind(R.id.vote_count)
    protected TextView mVoteCountTextView;

    @Bind(R.id.left_thumbs_up)
    protected View mLeftThumbsUpView;
    @Bind(R.id.right_thumbs_up)
    protected View mRightThumbsUpView;

    public VoteView(Context context) {
        super(context);
        init();
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this FrameLayout before binding, because ButterKnife.bind looks the
     * views up among the children that were just added. Every constructor ends here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_vote_view, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_vote_height));
        ButterKnife.bind(this);

        mLeftVoteButton.setOnTouchListener(makeOnTouchListener());
        mRightVoteButton.setOnTouchListener(makeOnTouchListener());
    }

    @NonNull
    private static View.OnTouchListener makeOnTouchListener() {
        return (v, event) -> {
            int action = event.getAction();
            v.onTouchEvent(event);
            if (action == MotionEvent.ACTION_DOWN) {
                selectAnimated(v);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                clearAnimated(v);
            }
            return true; // Не нужно передавать event далее, уже с ним все сделали
        };
    }

    /**
     * A disabled button is drawn at half opacity so the user can see it is blocked.
     */
    private static void setViewEnabled(@NonNull View v, boolean isEnabled) {
        v.setEnabled(isEnabled);
        v.setAlpha(isEnabled ? 1f : 0.5f);
    }

    /**
     * Does nothing if no ScreenSwitcher can be found for the view's context.
     */
    private static View.OnClickListener makeOpenAuthOnClickListener() {
        return v -> {
            ScreenSwitcher screenSwitcher = Utils.getScreenSwitcher(v.getContext());
            if (screenSwitcher != null) {
                screenSwitcher.switchScreen(new AppAuthorizationFragment(), true);
            }
        };
    }

    /**
     * teamChar is the side sent to the API, 'a' for the left team and 'b' for the right. Both
     * buttons are disabled before the request so a second vote cannot start while one is pending.
     * On success the buttons stay disabled, and the posted VoteEvent is expected to redraw the
     * widget.
     */
    private View.OnClickListener makeOnClickListener(final Event event, final char teamChar) {
        return (v) -> {
            KhlClient client = KhlClient.getInstance(getContext());
            // Блокировка кнопок
            setViewEnabled(mLeftVoteButton, false);
            setViewEnabled(mRightVoteButton, false);
            client.vote(event.getId(), teamChar)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(res -> new VoteEvent(event, res))
                .doOnError(throwable -> {
                    // doOnError runs after observeOn, so the toast and the re-enabling happen on
                    // the main thread. An ApiError anywhere in the cause chain gives the server's
                    // message. Other failures only re-enable the buttons and reach printStackTrace
                    // in subscribe.
                    ApiError apiError = Utils.getCauseByType(throwable, ApiError.class);
                    if (apiError != null) { // Если АПИ пожаловалось
                        Toast.makeText(getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Разблокировка кнопок
                    setViewEnabled(mLeftVoteButton, true);
                    setViewEnabled(mRightVoteButton, true);
                })
                .subscribe(EventBus::post, Throwable::printStackTrace);
        };
    }

    /**
     * Cancels any running scale animation first, so a quick press and release cannot leave two
     * animations competing on the same view.
     */
    private static void selectAnimated(@NonNull View v) {
        ViewCompat.animate(v).cancel();
        ViewCompat.animate(v).scaleX(SELECTED_TAB_SCALE_FACTOR).scaleY(SELECTED_TAB_SCALE_FACTOR)
            .setDuration(DURATION).start();
    }


    private static void clearAnimated(@NonNull View v) {
        ViewCompat.animate(v).cancel();
        ViewCompat.animate(v).scaleX(1.f).scaleY(1.f).setDuration(DURATION).start();
    }

    @Override
    public void display(@Nullable Object o) {
        if (o instanceof VoteEvent) {
            display((VoteEvent) o);
        }
    }

    @SuppressLint("DefaultLocale")
    private void display(@NonNull VoteEvent event) {
        // Missing team data shows an empty result panel: the progress bar is zeroed, the thumbs
        // are hidden and both percent texts are cleared.
        if (event.getVote().getTeamA() == null || event.getVote().getTeamB() == null) {
            mResultLayout.setVisibility(VISIBLE);
            mVoteLayout.setVisibility(GONE);

            mVoteProgressView.setMax(0);
            mVoteProgressView.setProgress(0);

            showThumbs(false, false);

            mLeftVotePercentTextView.setText(null);
            mRightVotePercentTextView.setText(null);
        } else if (event.canVote()) {
            mResultLayout.setVisibility(GONE);
            mVoteLayout.setVisibility(VISIBLE);

            Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
            // The vote request is wired up when the API allows voting or a customer is cached.
            // Otherwise both buttons open authorization.
            if (event.getVote().isCanVote() || customer != null) {
                mLeftVoteButton.setOnClickListener(makeOnClickListener(event.getEvent(), 'a'));
                mRightVoteButton.setOnClickListener(makeOnClickListener(event.getEvent(), 'b'));
            } else {
                View.OnClickListener onClickListener = makeOpenAuthOnClickListener();
                mLeftVoteButton.setOnClickListener(onClickListener);
                mRightVoteButton.setOnClickListener(onClickListener);
            }
        } else {
            mResultLayout.setVisibility(VISIBLE);
            mVoteLayout.setVisibility(GONE);

            // Total votes is used as the progress maximum, and team A's count as the progress, so
            // the bar fills in proportion to A's share.
            final int all = event.getVote().getTeamA().getVotes() + event.getVote().getTeamB().getVotes();

            mVoteProgressView.setMax(all);
            mVoteProgressView.setProgress(event.getVote().getTeamA().getVotes());


            final Vote.Side votedFor = event.getVote().getVotedFor();
            showThumbs(votedFor == Vote.Side.A, votedFor == Vote.Side.B);

            if (all > 0) {
                // The cast truncates team A's share, and team B gets the remainder, so the two
                // always sum to 100. For example, with 1 vote for A and 2 for B, A is 33.3
                // truncated to 33 and B is 67. With no votes both show 0%, which also avoids
                // dividing by zero.
                int percentTeamA = (int) (event.getVote().getTeamA().getVotes() / (float) all * 100.0f);
                int percentTeamB = 100 - percentTeamA;

                mLeftVotePercentTextView.setText(String.format(PERCENT_FORMAT, percentTeamA));
                mRightVotePercentTextView.setText(String.format(PERCENT_FORMAT, percentTeamB));
            } else {
                mLeftVotePercentTextView.setText(String.format(PERCENT_FORMAT, 0));
                mRightVotePercentTextView.setText(String.format(PERCENT_FORMAT, 0));
            }

            mVoteCountTextView.setText(getResources().getString(R.string.game_vote_result, all));
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void showThumbs(boolean showA, boolean showB) {
        if (showA) {
            mLeftThumbsUpView.setVisibility(VISIBLE);
            mLeftVotePercentTextView.setFontFamily(FONT_BOLD);
        } else {
            mLeftThumbsUpView.setVisibility(GONE);
            mLeftVotePercentTextView.setFontFamily(FONT_DEFAULT);
        }
        if (showB) {
            mRightThumbsUpView.setVisibility(VISIBLE);
            mRightVotePercentTextView.setFontFamily(FONT_BOLD);
        } else {
            mRightThumbsUpView.setVisibility(GONE);
            mRightVotePercentTextView.setFontFamily(FONT_DEFAULT);
        }
    }
}
