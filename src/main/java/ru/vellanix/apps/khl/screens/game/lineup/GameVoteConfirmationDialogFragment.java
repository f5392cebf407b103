/*
 * Asks the user to confirm a vote for a player and reports the answer back to the fragment that
 * opened the dialog. The static show() packs the player descriptor and an optional payload bundle
 * into the arguments and makes the caller the target fragment, and onCreate reads both back.
 * onViewCreated binds the views and fills them from the descriptor. Cancel and confirm send
 * RESULT_CANCELED or RESULT_OK, with the payload as intent extras, to the target's
 * onActivityResult, then dismiss. The instance is retained across configuration changes, which is
 * why onDestroyView clears the dismiss message.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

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
import ru.vellanix.apps.khl.screens.game.PlayerDescriptor;
import ru.vellanix.apps.khl.utils.Utils;

public final class GameVoteConfirmationDialogFragment extends AppCompatDialogFragment {

    /**
     * Used as the fragment-manager tag, which lets show() find an instance that is already on
     * screen.
     */
    private static final String TAG = Utils.tag(GameVoteConfirmationDialogFragment.class);
    private static final String EXTRA_PLAYER = "player";
    private static final String EXTRA_PAYLOAD = "payload";

    @Bind(R.id.player_view)
    protected LineUpPlayerView mPlayerView;

    @Bind(R.id.player_name)
    protected TextView mPlayerNameTextView;

    private PlayerDescriptor mDescriptor;
    private Bundle mResultPayload;

    /**
     * Keeps this instance, and with it mDescriptor and mResultPayload, alive across configuration
     * changes instead of rebuilding it from its arguments.
     */
    public GameVoteConfirmationDialogFragment() {
        setRetainInstance(true);
    }    

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null: bindPlayer then hides the views and the result
        // is sent with null data.
        if (arguments != null) {
            mDescriptor = (PlayerDescriptor) arguments.getSerializable(EXTRA_PLAYER);
            mResultPayload = arguments.getParcelable(EXTRA_PAYLOAD);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_vote_confirmation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since bindPlayer returns early while the bound fields
        // are still null.
        bindPlayer();
    }

    @Override
    public void onDestroyView() {
        // A retained dialog's view is destroyed on every configuration change; clearing the
        // dismiss message stops that teardown from dismissing and removing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick(R.id.cancel)
    protected void onCancelClick() {
        dispatchResultAndExtras(Activity.RESULT_CANCELED);
        // The result goes out before dismissing, while the target link is still set;
        // dismissAllowingStateLoss also works after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.confirm)
    protected void onConfirmClick() {
        dispatchResultAndExtras(Activity.RESULT_OK);
        dismissAllowingStateLoss();
    }

    /**
     * Calls the target's onActivityResult directly with the request code stored by
     * setTargetFragment. With no target the result is dropped; with no payload data is null, so
     * the target must accept a null intent. Example: confirm with payload {k: v} gives
     * onActivityResult(requestCode, RESULT_OK, intent carrying extra k).
     */
    private void dispatchResultAndExtras(int resultCode) {
        Fragment fragment = getTargetFragment();
        int requestCode = getTargetRequestCode();
        if (fragment != null) {
            Intent data = null;
            if (mResultPayload != null) {
                data = new Intent();
                data.putExtras(mResultPayload);
            }           
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindPlayer() {
        // Guards calls made before the views are bound or after unbind has cleared them.
        if (mPlayerView == null || mPlayerNameTextView == null) {
            return;
        }
        if (mDescriptor == null) {
            mPlayerView.reset();
            mPlayerView.setVisibility(View.GONE);
            mPlayerNameTextView.setText(null);
            mPlayerNameTextView.setVisibility(View.GONE);
        } else {
            mPlayerView.display(mDescriptor.getKhlDescriptor());
            mPlayerView.setVisibility(View.VISIBLE);
            // Every space becomes a line break, so "First Last" shows as "First" over "Last".
            mPlayerNameTextView.setText(mDescriptor.getKhlDescriptor().getName().replace(' ', '\n'));
            mPlayerNameTextView.setVisibility(View.VISIBLE);
        }
    }

    static void show(@NonNull Fragment caller, @NonNull PlayerDescriptor descriptor, int requestCode,
                     @Nullable Bundle resultPayload) {
        FragmentManager fm = caller.getFragmentManager();
        // Shows nothing if the caller's manager is already destroyed or its activity is finishing.
        if (fm.isDestroyed() || caller.getActivity().isFinishing()) {
            return;
        }
        Fragment dialog = fm.findFragmentByTag(TAG);
        // Allows only one dialog at a time, but an old one that is still being removed does not
        // block a new one.
        if (dialog != null && !dialog.isRemoving()) {
            return;
        }
        dialog = new GameVoteConfirmationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_PLAYER, descriptor);
        arguments.putParcelable(EXTRA_PAYLOAD, resultPayload);
        dialog.setArguments(arguments);
        dialog.setTargetFragment(caller, requestCode);
        // Committing with state loss avoids the exception thrown after onSaveInstanceState, at the
        // cost that the add can be lost if state is later restored.
        fm.beginTransaction()
                .add(dialog, TAG)
                .commitAllowingStateLoss();
    }
}
