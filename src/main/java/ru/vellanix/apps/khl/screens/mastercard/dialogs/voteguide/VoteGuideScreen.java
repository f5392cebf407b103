/*
 * Dialog fragment that shows the vote guide layout and acts as both the view and the router for
 * VoteGuideScreenPresenter. show() creates the screen and a presenter that attaches itself through
 * setPresenter, then adds the dialog unless one with the same tag exists. onStart starts the
 * presenter and onStop stops it. The OK button forwards to the presenter, and the router methods
 * let it open the calendar or close the dialog.
 */
package ru.vellanix.apps.khl.screens.mastercard.dialogs.voteguide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.Utils;

public class VoteGuideScreen extends AppCompatDialogFragment implements
        VoteGuideScreenContract.View,
        VoteGuideScreenContract.Router {
    /**
     * Used as the fragment tag, both when showing the dialog and when checking for one already
     * added.
     */
    static final String TAG = Utils.tag(VoteGuideScreen.class);

    private VoteGuideScreenContract.Presenter mPresenter;

    public VoteGuideScreen() {
        // A retained instance keeps mPresenter across activity recreation, so onStart only needs a
        // new presenter when the system rebuilt the fragment from scratch.
        setRetainInstance(true);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(getContext()).inflate(R.layout.mastercard_vote_guide_screen, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(v, layoutParams);
        ButterKnife.bind(this, v);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is attached in show(); a screen recreated by the system attaches one here.
        if (mPresenter == null) {
            // the presenter attaches itself to the screen
            new VoteGuideScreenPresenter(this, this);
        }
        mPresenter.start();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own stop handling, mirroring onStart,
        // which starts it after super.onStart.
        mPresenter.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Keeps the retained dialog fragment from being removed when its dialog is dismissed
            dialog.setDismissMessage(null);
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override // BaseView
    public void setPresenter(@NonNull VoteGuideScreenContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override // BaseView
    public VoteGuideScreenContract.Presenter getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ok_button)
    protected void onOkBtnClick() {
        mPresenter.onOkClick();
    }

    @Override
    public void openCalendar() {
        FragmentActivity activity = getActivity();
        MasterCard.showCalendar(activity);
    }

    @Override
    public void closeScreen() {
        onCancel(getDialog());
        dismiss();
    }

    public static void show(@NonNull FragmentManager fragmentManager) {
        VoteGuideScreen screen = new VoteGuideScreen();
        // the presenter attaches itself to the screen
        new VoteGuideScreenPresenter(screen, screen);
        // If a screen with this tag is already added, the new screen and its presenter are left
        // unused and nothing new is shown.
        if (fragmentManager.findFragmentByTag(VoteGuideScreen.TAG) == null) {
            screen.show(fragmentManager, VoteGuideScreen.TAG);
        }
    }
}
