/*
 * Confirmation dialog that shows a player's picture and name, with cancel and confirm buttons that
 * report back to the calling fragment. show stores the player and an optional payload Bundle in
 * the arguments and sets the caller as target. onCreate reads them back, and onViewCreated binds
 * the views and fills them. Either button calls the target's onActivityResult with RESULT_CANCELED
 * or RESULT_OK, carrying the payload as Intent extras, then dismisses the dialog. The instance is
 * retained across configuration changes.
 */
package ru.vellanix.apps.khl.screens.game.lineup.voteconfirmation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView;
import ru.vellanix.apps.khl.utils.Utils;

public final class GameVoteConfirmationDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = Utils.tag(GameVoteConfirmationDialogFragment.class);
    private static final String EXTRA_PAYLOAD = "payload";
    private static final String EXTRA_PLAYER = "player";
    @Bind(R.id.player_name)
    protected TextView mPlayerNameTextView;
    @Bind(R.id.player_view)
    protected LineUpPlayerView mPlayerView;
    private Player mPlayer;
    /**
     * Handed back unchanged as the result Intent's extras; when it is null, the result carries no
     * Intent.
     */
    private Bundle mResultPayload;

    public GameVoteConfirmationDialogFragment() {
        // Set in the constructor, so every instance, including one the system recreates through
        // this constructor, keeps its fields across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.LightDialog);

        // Without arguments, as when the fragment was not created through show, mPlayer stays null
        // and bindPlayer hides both views.
        Bundle extras = getArguments();
        if (null != extras) {
            this.mPlayer = (Player) extras.getSerializable(EXTRA_PLAYER);
            this.mResultPayload = extras.getParcelable(EXTRA_PAYLOAD);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_vote_confirmation_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewCompat.requestApplyInsets(view);
        // The views are bound before bindPlayer, which needs both fields set.
        ButterKnife.bind(this, view);

        this.bindPlayer();
    }

    @Override
    public void onDestroyView() {
        if (null != getDialog()) {
            if (getRetainInstance()) {
                // On a retained instance, clearing the dismiss message stops the dialog's
                // dismissal during view teardown on a configuration change from also dismissing
                // the retained fragment.
                getDialog().setDismissMessage(null);
            }
        }
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @OnClick(R.id.cancel)
    protected void onCancelClick() {
        this.dispatchResultAndExtras(Activity.RESULT_CANCELED);

        // dismissAllowingStateLoss still closes the dialog on a tap that lands after state was
        // saved, instead of throwing.
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.confirm)
    protected void onConfirmClick() {
        this.dispatchResultAndExtras(Activity.RESULT_OK);

        this.dismissAllowingStateLoss();
    }

    private void dispatchResultAndExtras(final int resultCode) {
        Fragment targetFragment = getTargetFragment();
        int requestCode = getTargetRequestCode();

        if (null != targetFragment) {
            // Example: confirming with a payload that holds one extra calls
            // onActivityResult(requestCode, RESULT_OK, an Intent with that extra). With no
            // payload, data stays null; with no target fragment, nothing is sent.
            Intent data = null;

            if (null != this.mResultPayload) {
                data = new Intent();
                data.putExtras(this.mResultPayload);
            }

            targetFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindPlayer() {
        if (null != this.mPlayerView && null != this.mPlayerNameTextView) {
            if (null == this.mPlayer) {
                this.mPlayerView.reset();
                this.mPlayerView.setVisibility(View.GONE);
                this.mPlayerNameTextView.setText(null);
                this.mPlayerNameTextView.setVisibility(View.GONE);
            } else {
                this.mPlayerView.display(this.mPlayer);
                this.mPlayerView.setVisibility(View.VISIBLE);
                // Each space in the name becomes a line break, so "First Last" shows on two lines.
                this.mPlayerNameTextView.setText(this.mPlayer.getName().replace(' ', '\n'));
                this.mPlayerNameTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void show(@NonNull final Fragment caller, @NonNull final Player player, final int requestCode, @Nullable final Bundle resultPayload) {
        FragmentManager fragmentManager = caller.getFragmentManager();
        Activity activity = caller.getActivity();

        if (fragmentManager.isDestroyed() || activity.isFinishing()) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // An existing dialog under TAG blocks a new one unless it is already being removed, so a
        // second show right after a dismissal still works.
        if (null != fragment && !fragment.isRemoving()) {
            return;
        }

        fragment = new GameVoteConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PLAYER, player);
        args.putParcelable(EXTRA_PAYLOAD, resultPayload);
        fragment.setArguments(args);

        fragment.setTargetFragment(caller, requestCode);
        fragmentManager.beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
    }
}
