/*
 * A retained dialog fragment that shows a title, an HTML explanation with clickable links, and a
 * player card with a vote count. Its state is two string resource ids and a player descriptor.
 * These come from the arguments on first creation and from saved state afterwards. Each bind
 * method pushes one of them into the views, and does nothing while the views are unbound. The
 * static show either updates the instance already added under TAG through the setters, or adds a
 * new one carrying the values as arguments.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.method.LinkMovementMethod;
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
import ru.vellanix.apps.khl.widgets.text.TextViewUtils;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.ExternalLinks;

public final class PlayerVoteDialog extends AppCompatDialogFragment {

    /**
     * Used as the fragment tag, so show can find an instance that is already on screen and update
     * it instead of stacking a second dialog.
     */
    private static final String TAG = Utils.tag(PlayerVoteDialog.class);
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_PLAYER = "player";

    @Bind(R.id.text)
    protected TextView mTextView;
    @Bind(R.id.title)
    protected TextView mTitleView;
    @Bind(R.id.player_view)
    protected LineUpPlayerView mPlayerView;
    @Bind(R.id.player_name)
    protected TextView mPlayerNameTextView;
    /**
     * 0 means no text: bindText then clears and hides the text view, and bindTitle does the same
     * for the title.
     */
    private @StringRes int mTextResId;
    private @StringRes int mTitleResId;
    /**
     * Null hides both the player card and the name line in bindPlayer.
     */
    private PlayerDescriptor mDescriptor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across activity re-creation, which is why
        // onDestroyView must stop the dialog's dismissal from removing the fragment.
        setRetainInstance(true);

        // Saved state wins over the arguments because the setters change the fields without
        // touching the arguments, while onSaveInstanceState writes the current values.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            mTitleResId = bundle.getInt(EXTRA_TITLE, 0);
            mTextResId = bundle.getInt(EXTRA_TEXT, 0);
            mDescriptor = (PlayerDescriptor) bundle.getSerializable(EXTRA_PLAYER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vote_explanation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.requestApplyInsets(view);
        ButterKnife.bind(this, view);
        // Without LinkMovementMethod, link spans in the HTML text would render but not react to
        // taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The bind calls must follow ButterKnife.bind: before that the view fields are null and
        // each bind method returns without doing anything.
        bindTitle();
        bindText();
        bindPlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TITLE, mTitleResId);
        outState.putInt(EXTRA_TEXT, mTextResId);
        outState.putSerializable(EXTRA_PLAYER, mDescriptor);
    }

    @Override
    public void onDestroyView() {
        // On a retained fragment, clearing the dismiss message stops the dialog's teardown with
        // the view from dismissing the fragment itself, so the dialog comes back after the
        // activity is re-created.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // Nulling the view fields here lets show call the setters while no view exists; the values
        // are stored and bound on the next onViewCreated.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick(R.id.cancel)
    protected void onCancelClick() {
        // The state-loss variant avoids an exception when the tap lands after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * Each setter rebinds only when the value changes, so repeated show calls with the same ids do
     * not redraw.
     */
    private void setTitleResId(@StringRes int titleResId) {
        if (mTitleResId != titleResId) {
            mTitleResId = titleResId;
            bindTitle();
        }
    }

    private void setTextResId(@StringRes int textResId) {
        if (mTextResId != textResId) {
            mTextResId = textResId;
            bindText();
        }
    }

    private void setPlayer(@Nullable PlayerDescriptor descriptor) {
        // This compares references, not equals, so an equal but distinct descriptor still triggers
        // a rebind.
        if (mDescriptor != descriptor) {
            mDescriptor = descriptor;
            bindPlayer();
        }
    }

    private void bindText() {
        if (mTextView != null) {
            if (mTextResId == 0) {
                mTextView.setText(null);
                mTextView.setVisibility(View.GONE);
            } else {
                // The string resource is treated as HTML, and taps on its links are routed to
                // onUrlClick.
                TextViewUtils.setHTML(mTextView, getString(mTextResId), url -> onUrlClick(url));
                mTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindTitle() {
        if (mTitleView != null) {
            if (mTitleResId == 0) {
                mTitleView.setText(null);
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setText(getString(mTitleResId));
                mTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindPlayer() {
        // The card and the name are shown or hidden together, so both views must be bound.
        if (mPlayerView != null && mPlayerNameTextView != null) {
            if (mDescriptor == null) {
                mPlayerView.reset();
                mPlayerView.setVisibility(View.GONE);
                mPlayerNameTextView.setText(null);
                mPlayerNameTextView.setVisibility(View.GONE);
            } else {
                McPlayer mcPlayer = mDescriptor.getMastercardDescriptor();
                // When the descriptor has no Mastercard player, -1 is passed as the vote count;
                // for example, a descriptor without one calls display(khlDescriptor, -1).
                mPlayerView.display(mDescriptor.getKhlDescriptor(), (mcPlayer == null) ? -1 : mcPlayer.getVotes());
                mPlayerView.setVisibility(View.VISIBLE);
                mPlayerNameTextView.setText(mDescriptor.getKhlDescriptor().getName());
                mPlayerNameTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void onUrlClick(@NonNull String url) {
        ExternalLinks.openLink(url, getContext());
    }

    /**
     * The caller's fragment manager hosts the dialog, so the dialog shares the caller's lifecycle
     * scope.
     */
    static void show(@NonNull Fragment caller, PlayerDescriptor descriptor, @StringRes int titleResId, @StringRes int textResId) {
        FragmentManager manager = caller.getFragmentManager();
        // Nothing happens once the manager is destroyed or the activity is finishing, since a
        // transaction could no longer be shown.
        if (!manager.isDestroyed() && !caller.getActivity().isFinishing()) {
            Fragment fragment = manager.findFragmentByTag(TAG);
            // An added instance is reused, and each setter redraws only the part that differs.
            if (fragment instanceof PlayerVoteDialog && fragment.isAdded()) {
                PlayerVoteDialog dialog = (PlayerVoteDialog) fragment;
                dialog.setPlayer(descriptor);
                dialog.setTitleResId(titleResId);
                dialog.setTextResId(textResId);
            } else {
                Fragment newDialog = new PlayerVoteDialog();
                newDialog.setArguments(new Bundle());
                // Only positive ids are stored; a missing key reads back as 0 in onCreate. For
                // example, textResId 0 leaves EXTRA_TEXT unset, so mTextResId is 0 and the text
                // view is hidden.
                if (titleResId > 0) {
                    newDialog.getArguments().putInt(EXTRA_TITLE, titleResId);
                }
                if (textResId > 0) {
                    newDialog.getArguments().putInt(EXTRA_TEXT, textResId);
                }
                if (descriptor != null) {
                    newDialog.getArguments().putSerializable(EXTRA_PLAYER, descriptor);
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(newDialog, TAG);
                // Committing with state loss lets the dialog be added even after state is saved,
                // at the cost of it not being restored in that case.
                transaction.commitAllowingStateLoss();
            }
        }
    }

}
