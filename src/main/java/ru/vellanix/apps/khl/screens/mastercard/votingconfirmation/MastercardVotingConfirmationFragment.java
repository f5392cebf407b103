/*
 * Dialog that asks the user to confirm a vote for one player and acts as the view for the
 * confirmation presenter. show packs the parameters into the arguments and adds the dialog under a
 * fixed tag. onCreate unpacks them and builds the component, which attaches the presenter here. It
 * then registers the model and the presenter with this fragment's lifecycle. The Cancel and
 * Confirm buttons forward to the presenter, which calls back into showPlayer, showMessage and
 * close.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class MastercardVotingConfirmationFragment extends AppCompatDialogFragment
        implements VotingConfirmationView {

    /**
     * Used as the fragment tag, so show can find a dialog that is already added.
     */
    private static final String TAG;
    static {
        TAG = AndroidUtils.simpleNameOf(MastercardVotingConfirmationFragment.class);
    }


    @BindView(R.id.player_view)
    protected LineUpPlayerView mPlayerView;
    @BindView(R.id.player_name)
    protected TextView mPlayerNameTextView;

    /**
     * Set by the component during onCreate, before the buttons are bound, so the click handlers
     * can use it without a null check.
     */
    private VotingConfirmationPresenter presenter;
    private Unbinder binding;

    public static void show(@NonNull FragmentManager fm, @NonNull MastercardVotingConfirmationParameters parameters) {
        // A fragment commit after the state has been saved throws IllegalStateException, so in
        // that case the request is dropped.
        if (fm.isStateSaved()) {
            return;
        }
        final String tag = TAG;
        final Fragment existing = fm.findFragmentByTag(tag);
        // While a dialog with this tag is attached, a second show is ignored, so rapid calls
        // create only one dialog. A dialog that is being removed does not block a new one.
        if (existing != null && !existing.isRemoving()) {
            return;
        }
        final Fragment dialog = new MastercardVotingConfirmationFragment();
        final Bundle args = parameters.asBundle();
        dialog.setArguments(args);
        // Added without a container, as dialog fragments are.
        fm.beginTransaction().add(dialog, tag).commit();
    }

    // VotingConfirmationView
    @Override
    public void showMessage(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPlayer(final String name, final int shirtNumber, final String imageUrl) {
        mPlayerNameTextView.setText(name);
        mPlayerView.bind(imageUrl, shirtNumber);
    }

    @Override
    public void attachPresenter(final VotingConfirmationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void close() {
        // Allowing state loss lets the presenter close the dialog without an exception, even after
        // the state was saved.
        dismissAllowingStateLoss();
    }

    // Android lifecycle
    public MastercardVotingConfirmationFragment() {
        // Retaining the instance keeps this fragment, its presenter and any running vote
        // subscription across configuration changes. onCreate, and with it the component setup,
        // runs only once.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LightDialog);

        final MastercardVotingConfirmationParameters parameters =
                Parameters.fromBundle(getArguments(), MastercardVotingConfirmationParameters.class);
        final VotingConfirmationComponent component =
                VotingConfirmationComponent.create(getContext(), this, parameters);
        // Connecting the model and the presenter to this fragment's lifecycle is what triggers the
        // presenter's start and stop.
        LifecycleUtils.addObservers(this, component.getModel(), component.getPresenter());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_vote_confirmation_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for window insets to be dispatched again to the freshly inflated dialog view.
        ViewCompat.requestApplyInsets(view);
        // The Unbinder is kept so onDestroyView can clear the view fields and click listeners.
        binding = ButterKnife.bind(this, view);

    }

    @Override
    public void onDestroyView() {
        // On a retained dialog, clearing the dismiss message stops the dialog from dismissing this
        // fragment when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        // Nulled after unbinding so a retained instance does not hold the destroyed view
        // hierarchy. A second unbind on the same binding would throw.
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    // Click
    @OnClick(R.id.cancel)
    protected void onCancelClick() {
        presenter.cancel();
    }

    @OnClick(R.id.confirm)
    protected void onConfirmClick() {
        presenter.confirm();
    }
}
