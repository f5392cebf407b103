/*
 * Two-button vote control. It inflates its layout into itself, binds both buttons with ButterKnife
 * and forwards left and right clicks to an optional VoteListener. A touch listener on each button
 * scales the button up on press and back on release or cancel, and passes each event on so click
 * handling still runs.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public final class VotingView extends ConstraintLayout {

    @BindView(R.id.vote_left) protected ImageButton mLeftVoteButton;
    @BindView(R.id.vote_right) protected ImageButton mRightVoteButton;

    @lombok.Setter
    private VoteListener buttonClickListner;

    private static void resetScale(final View view) {
        ViewCompat.animate(view).cancel();
        // Cancelling first stops a running press animation, so the two animations never compete on
        // the same view.
        ViewCompat.animate(view).scaleX(1.f).scaleY(1.f).setDuration(200L).start();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_game_voting, this, true);
        setMinimumHeight((int) getResources().getDimension(R.dimen.game_vote_height));
        // Must run after inflation, because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);

        mLeftVoteButton.setOnTouchListener(createTouchListener());
        mRightVoteButton.setOnTouchListener(createTouchListener());

        mLeftVoteButton.setOnClickListener(this::onLeftClick);
        mRightVoteButton.setOnClickListener(this::onRightClick);
    }

    private void onLeftClick(final View v) {
        if (buttonClickListner != null) {
            buttonClickListner.onLeftVote();
        }
    }

    private void onRightClick(final View v) {
        if (buttonClickListner != null) {
            buttonClickListner.onRightVote();
        }
    }

    private static boolean onTouch(final View view, final MotionEvent event) {
        final int action = event.getAction();
        // The event goes to the view first so press state and click dispatch still happen; without
        // it, onClick would never fire, since this listener consumes every event.
        view.onTouchEvent(event);

        if (action == MotionEvent.ACTION_DOWN) {
            pressScale(view);
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetScale(view);
        }
        // Returning true stops the view from handling the same event a second time.
        return true;
    }

    private static OnTouchListener createTouchListener() {
        return VotingView::onTouch;
    }

    private static void pressScale(final View view) {
        ViewCompat.animate(view).cancel();
        // Grows to 120 % size over 200 ms.
        ViewCompat.animate(view).scaleX(1.2f).scaleY(1.2f).setDuration(200L).start();
    }

    public VotingView(final Context context) {
        super(context);
        setupViews();
    }

    interface VoteListener {
        void onLeftVote();

        void onRightVote();
    }
}
