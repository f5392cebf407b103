/*
 * Dialog fragment that asks the user to confirm a vote for a player in a match and, on submit,
 * posts a VoteForPlayerEvent to the EventBus. Callers use builder(...).show. If a dialog already
 * sits in the FragmentManager under TAG, show updates it; otherwise it creates a new one whose
 * player descriptor and match id travel in the arguments bundle. onCreate reads those arguments,
 * setupDialog inflates, binds and fills the views, and onDestroyView unbinds them. Keeping the
 * values in the arguments as well as in the fields lets a recreated fragment show the same player.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;

/**
 * Диалог подтверждения голосования
 */
public class SubmitVoteDialog extends AppCompatDialogFragment {

    /**
     * Used both as the fragment tag when showing the dialog and as the key for finding an existing
     * one.
     */
    private static final String TAG = Utils.tag(SubmitVoteDialog.class);

    private static final String MATCH_ID = "MATCH_ID";
    private static final String PLAYER_DESCRIPTOR = "PLAYER_DESCRIPTOR";

    @Bind(R.id.player_view)
    protected LineUpPlayerView mPlayerView;

    @Bind(R.id.player_name)
    protected TextView mPlayerName;

    private PlayerDescriptor mPlayerDescriptor;
    private int mMatchId;

    public static class Builder {

        private final PlayerDescriptor mPlayerDescriptor;
        private final int mMatchId;

        public Builder(PlayerDescriptor playerDescriptor, int matchId) {
            mPlayerDescriptor = playerDescriptor;
            mMatchId = matchId;
        }

        /**
         * Reusing a dialog found by TAG keeps a second confirmation dialog from stacking on top of
         * the first.
         */
        public void show(FragmentManager fragmentManager) {
            final SubmitVoteDialog existDialog = (SubmitVoteDialog) fragmentManager.findFragmentByTag(TAG);

            if (existDialog != null) {
                existDialog.setData(mPlayerDescriptor, mMatchId);
            } else {
                SubmitVoteDialog dialog = new SubmitVoteDialog();
                putArgs(dialog, mPlayerDescriptor, mMatchId);
                dialog.show(fragmentManager, TAG);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupDialog, which calls fillView with mPlayerDescriptor; DialogFragment
        // calls onCreate first.
        initFromArgs(getArguments());

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.submit_vote, null);

        // The layout is inflated without a parent, so the MATCH_PARENT params given here decide
        // its size in the dialog.
        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, v);
        fillView(mPlayerDescriptor);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    private void fillView(PlayerDescriptor playerDescriptor) {
        // The views are null before setupDialog binds them and after onDestroyView unbinds them.
        // In that state setData only stores the values, and setupDialog fills the views later.
        if (mPlayerName != null && mPlayerView != null) {
            final McPlayer mcPlayer = playerDescriptor.getMastercardDescriptor();
            // A vote count of -1 is passed when the descriptor has no Mastercard player.
            mPlayerView.display(playerDescriptor.getKhlDescriptor(), mcPlayer == null ? -1 : mcPlayer.getVotes());
            mPlayerName.setText(playerDescriptor.getKhlDescriptor().getName());
        }
    }

    @OnClick(R.id.submit)
    protected void onSubmitClick() {
        dismiss();
        // The event carries the current fields, which setData may have replaced since the dialog
        // was created.
        EventBus.post(new VoteForPlayerEvent(mPlayerDescriptor, mMatchId));
    }

    @OnClick(R.id.cancel)
    protected void onCancelClick() {
        dismiss();
    }

    private void setData(PlayerDescriptor playerDescriptor, int matchId) {
        mPlayerDescriptor = playerDescriptor;
        mMatchId = matchId;

        fillView(playerDescriptor);
        // Rewrites the arguments as well, so a recreated fragment restores the latest player and
        // not the one it was first shown with.
        putArgs(this, playerDescriptor, matchId);
    }

    private void initFromArgs(Bundle args) {
        if (args != null) {
            mMatchId = args.getInt(MATCH_ID);
            mPlayerDescriptor = (PlayerDescriptor) args.getSerializable(PLAYER_DESCRIPTOR);
        }
    }

    public static Builder builder(PlayerDescriptor playerDescriptor, int matchId) {
        return new Builder(playerDescriptor, matchId);
    }

    private static void putArgs(Fragment fragment, PlayerDescriptor playerDescriptor, int matchId) {
        // An existing bundle is reused so any other keys it holds are kept.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(PLAYER_DESCRIPTOR, playerDescriptor);
        args.putInt(MATCH_ID, matchId);

        fragment.setArguments(args);
    }

}
