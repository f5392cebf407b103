/*
 * Shows the team about to be confirmed as the favourite, in a retained fragment that acts as the
 * presenter's passive view. onCreate reads the team argument set by Builder and calls
 * MastercardTeamInjector. The injector wires the presenter and hands it back through
 * attachPresenter, and the fragment then registers it as a lifecycle observer so its start and
 * stop follow the fragment. Views are bound in onViewCreated and released in onDestroyView, and
 * the presenter drives them through the show methods. A team picked on another screen arrives in
 * onActivityResult and goes to the presenter, or waits in pendingTeam until setPresenter runs.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserResult;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardTeamFragment extends ToolbarFragment implements MastercardTeamView {

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.confirm)
    protected Button mConfirmButton;

    @BindView(R.id.scroll_view)
    protected View mContainer;

    @BindView(R.id.favorite_team_logo)
    protected SimpleDraweeView mFavoriteTeamImageView;

    @BindView(R.id.progress)
    protected ProgressWheel mProgressWheel;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.explanation)
    protected TextView mExplanationView;

    @BindView(R.id.favorite_team_name)
    protected TextView mFavoriteTeamName;

    @BindView(R.id.favorite_team_location)
    protected TextView mFavoriteTeamLocation;

    @BindView(R.id.logo)
    protected View mLogoView;

    /**
     * Set by setPresenter while the injector runs inside onCreate; both click handlers dereference
     * it, so they need onCreate to have run.
     */
    private MastercardTeamPresenterContract presenter;

    /**
     * Team from a result that came back before any presenter existed; setPresenter forwards it
     * once and then clears it.
     */
    private Team pendingTeam;

    /**
     * Holds the bindings made in onViewCreated and is released in onDestroyView, so the bound view
     * fields are only valid between those two calls.
     */
    private Unbinder butterKnifeUnbinder;

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    public void showTeam(String teamName, String teamLocation, String teamImageUrl) {
        ImageHelper.setImage(mFavoriteTeamImageView, teamImageUrl);
        mFavoriteTeamName.setText(teamName);
        mFavoriteTeamLocation.setText(teamLocation);
    }

    @Override
    public void showLoading() {

        // INVISIBLE rather than GONE keeps the content's space in the layout while the wheel spins
        // in its place.
        mContainer.setVisibility(View.INVISIBLE);
        mProgressWheel.setVisibility(View.VISIBLE);
        mProgressWheel.spin();

        mErrorMessenger.hide();
    }

    @Override
    public void showContent(String season) {
        // getString formats the tournament season into the placeholder of the reselect warning
        // before it becomes the explanation text.
        String warningText = getString(R.string.mastercard_team_chooser_reselect_warning, season);
        mExplanationView.setText(warningText);

        mContainer.setVisibility(View.VISIBLE);
        // The wheel is hidden and also stopped, so its animation does not keep running while it is
        // gone.
        mProgressWheel.setVisibility(View.GONE);
        mProgressWheel.stopSpinning();

        mErrorMessenger.hide();
    }

    @Override
    public void showError(String errorText) {
        mErrorMessenger.showWithOkButton(errorText);
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
       return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(@NonNull Object presenter) {
        // The cast throws ClassCastException for any object that is not a
        // MastercardTeamPresenterContract.
        setPresenter((MastercardTeamPresenterContract) presenter);
    }

    @Override
    public void setConfirmEnabled(boolean isEnabled) {
        mConfirmButton.setEnabled(isEnabled);
    }

    public MastercardTeamFragment() {
        // Retaining the instance keeps presenter and pendingTeam across configuration changes
        // instead of recreating the fragment.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no intent, parsed is null and the result goes to the superclass; the same happens
        // whenever fromIntent yields null.
        final MastercardTeamChooserResult parsed = data == null
                ? null
                : Parameters.fromIntent(data, MastercardTeamChooserResult.class);

        if (parsed == null) {

            super.onActivityResult(requestCode, resultCode, data);

        } else {

            // Without a presenter yet, keep the team until one is attached.
            if (presenter == null) {
                pendingTeam = parsed.getTeam();
            } else {
                presenter.setTeam(parsed.getTeam());
            }
        }
    }

    @OnClick
    protected void onChangeTeamClick() {
        // Needs presenter to be set by onCreate first, or this throws NullPointerException.
        presenter.requestTeamChange();
    }

    @OnClick
    protected void onConfirmClick() {
        presenter.confirmTeam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_team_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments come from Builder.build; the team inside is null when setTeam was never
        // called on the builder.
        MastercardTeamParameters parameters = Parameters.fromBundle(getArguments(), MastercardTeamParameters.class);

        // The injector calls attachPresenter on this fragment, so presenter is already set when
        // the observer is added below.
        MastercardTeamInjector.inject(getActivity(), this, parameters);

        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewCompat.requestApplyInsets(view);

        // The view fields and click listeners exist only from here on.
        butterKnifeUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {

        butterKnifeUnbinder.unbind();
        butterKnifeUnbinder = null;

        super.onDestroyView();
    }

    public void setPresenter(MastercardTeamPresenterContract presenter) {
        this.presenter = presenter;

        // A team that arrived before the presenter is applied now and then cleared, so it is not
        // applied a second time.
        if (this.pendingTeam != null) {
            presenter.setTeam(pendingTeam);
            this.pendingTeam = null;
        }
    }

    /**
     * Packs the optional team into the fragment arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static class Builder {

        private Team team;

        public Builder setTeam(Team team) {
            this.team = team;
            return this;
        }

        public MastercardTeamFragment build() {
            MastercardTeamFragment fragment = new MastercardTeamFragment();
            MastercardTeamParameters parameters = new MastercardTeamParameters(team);
            fragment.setArguments(parameters.asBundle());
            return fragment;
        }
    }
}
