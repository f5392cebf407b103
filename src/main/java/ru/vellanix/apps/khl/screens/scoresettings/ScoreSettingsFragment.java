/*
 * Shows the score setting for its presenter. The layout holds two containers, each filled with one
 * sample calendar card, and two option views whose clicks go to the presenter. The presenter must
 * arrive through setPresenter before onViewCreated, because that method registers it on the view
 * lifecycle. The presenter then drives the screen through showProgress, showError, showContent and
 * setScoreVisible. The first three each switch the progress wheel, the content and the error
 * message so that only one of them shows.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemViewHolder;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemViewHolder;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

/**
 * Lets the user choose whether match scores are shown: a coming and a finished sample card as
 * the calendar shows them, and the "show score" / "hide score" options.
 */
public final class ScoreSettingsFragment extends ToolbarFragment implements ScoreSettingsContract.View {

    private ToolbarLayout mToolbarLayout;
    private View mContent;
    private ViewGroup mSoonEventContainer;
    private ViewGroup mFinishedEventContainer;
    private View mShowScoreView;
    private View mHideScoreView;
    private ProgressWheel mProgress;
    private ErrorMessenger mErrorMessenger;

    private ScoreSettingsContract.Presenter presenter;
    private SoonEventItemViewHolder soonEventHolder;
    private FinishedEventItemViewHolder finishedEventHolder;

    @Override
    public void setPresenter(ScoreSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ScoreSettingsContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScoreSettingsComponent.build(requireActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbarLayout = view.findViewById(R.id.toolbar_layout);
        mContent = view.findViewById(R.id.content);
        mSoonEventContainer = view.findViewById(R.id.soon_event_container);
        mFinishedEventContainer = view.findViewById(R.id.finished_event_container);
        mShowScoreView = view.findViewById(R.id.show_score);
        mHideScoreView = view.findViewById(R.id.hide_score);
        mProgress = view.findViewById(R.id.progress);
        mErrorMessenger = view.findViewById(R.id.error_messenger);
        // The lambdas read the presenter field at click time, not when the listener is set.
        mShowScoreView.setOnClickListener(v -> presenter.onShowScoreClick());
        mHideScoreView.setOnClickListener(v -> presenter.onHideScoreClick());

        // The calendar's own view holders draw the sample cards. Their itemView is added to the
        // container by hand because no RecyclerView is involved, and the holders are kept in
        // fields so showContent can rebind the same cards.
        soonEventHolder = new SoonEventItemViewHolder(mSoonEventContainer);
        mSoonEventContainer.addView(soonEventHolder.itemView);
        finishedEventHolder = new FinishedEventItemViewHolder(mFinishedEventContainer);
        mFinishedEventContainer.addView(finishedEventHolder.itemView);

        // The presenter pushes the state from start on, while the view exists.
        getViewLifecycleOwner().getLifecycle().addObserver(presenter);
    }

    @Override
    public void onDestroyView() {
        // Dropping the holders and the click listeners releases references into the destroyed view
        // tree, since the fragment can outlive its view.
        soonEventHolder = null;
        finishedEventHolder = null;
        mShowScoreView.setOnClickListener(null);
        mHideScoreView.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void showContent(@Nullable SoonEventItemData soonEventData, @Nullable FinishedEventItemData finishedEventData) {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        if (soonEventData != null) {
            // A null card is not rebound and keeps its last binding, but its container is hidden
            // below, so the missing sample takes no space.
            soonEventHolder.bind(soonEventData, null, null);
        }
        if (finishedEventData != null) {
            finishedEventHolder.bind(finishedEventData, null);
        }
        // For example, soon data with null finished data shows only the coming card's container
        // and collapses the finished one.
        mSoonEventContainer.setVisibility(soonEventData == null ? View.GONE : View.VISIBLE);
        mFinishedEventContainer.setVisibility(finishedEventData == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(@NonNull String errorMessage) {
        mProgress.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the error
        // message shows.
        mContent.setVisibility(View.INVISIBLE);
        // The error's button calls back into the presenter, which asks the model to force an
        // events update.
        mErrorMessenger.showMessageWithCallback(errorMessage, presenter::onErrorMessageButtonClick);
    }

    @Override
    public void showProgress() {
        mErrorMessenger.hide();
        mContent.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScoreVisible(boolean scoreVisible) {
        // The two options are marked as a pair, so exactly one of them is selected for either
        // value.
        mShowScoreView.setSelected(scoreVisible);
        mHideScoreView.setSelected(!scoreVisible);
    }

    @Override
    public void goBack() {
        // The activity is null once the fragment is detached, and then going back does nothing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
