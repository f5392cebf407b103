/*
 * Sign-up screen for first name, second name and phone, plus team choice and an agreement toggle,
 * which forwards every edit and click to a SignUpPresenter and draws what the presenter asks for.
 * onCreate builds the presenter through SignUpPresenterHolder and registers it as a lifecycle
 * observer, so its start and stop follow this fragment. View fields exist only between ButterKnife
 * binding in onViewCreated and unbinding in onDestroyView. A team picked on another screen arrives
 * through onActivityResult and is parked in pendingTeam if no presenter exists yet.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserResult;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardSignUpPhoneFragment extends ToolbarFragment implements SignUpView {

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.first_name)
    protected EditText mFirstNameEditText;
    @BindView(R.id.second_name)
    protected EditText mSecondNameEditText;
    @BindView(R.id.phone)
    protected EditText mPhoneEditText;
    @BindView(R.id.sign)
    protected View mSignView;
    @BindView(R.id.choose_team)
    protected View mChooseTeamView;
    @BindView(R.id.team_logo)
    protected SimpleDraweeView mTeamLogoImageView;
    @BindView(R.id.agreement)
    protected View mAgreementView;
    @BindView(R.id.scroll_view)
    protected View mContentView;
    @BindView(R.id.progress)
    protected ProgressWheel mProgressView;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    /**
     * A single instance is kept so that onDestroyView can remove the same object it added; it
     * reformats the phone text as the user types.
     */
    private final TextWatcher phoneTextWatcher = new PhoneNumberFormattingTextWatcher();

    private SignUpPresenter presenter;
    private Unbinder unbinder;
    /**
     * Team received before onCreate has built a presenter; onCreate hands it to the presenter and
     * clears it.
     */
    private Team pendingTeam;

    public MastercardSignUpPhoneFragment() {
        // A retained fragment object and its fields survive activity recreation and onCreate is
        // not run again, so the presenter is built only once per fragment.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, or one that Parameters.fromIntent turns into no result, is ignored and
        // the current team stays as it was.
        MastercardTeamChooserResult result = data == null ? null : Parameters.fromIntent(data, MastercardTeamChooserResult.class);
        if (result != null) {
            SignUpPresenter presenter = this.presenter;
            Team team = result.getTeam();
            // With no presenter yet the team is only stored; onCreate applies it once the
            // presenter exists.
            if (presenter == null) {
                this.pendingTeam = team;
            } else {
                presenter.setTeam(team);
            }
        }
    }

    @OnClick(R.id.agreement)
    protected void onAgreementClick() {
        presenter.toggleAgreement();
    }

    @OnClick({R.id.choose_team, R.id.team_logo})
    protected void onChooseTeamClick() {
        presenter.openTeamSelector();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignUpPresenterHolder presenterHolder = SignUpPresenterHolder.create(getActivity(), this);
        this.presenter = presenterHolder.getPresenter();
        // The start and stop methods carry lifecycle annotations, so this registration makes them
        // run on this fragment's ON_START and ON_STOP.
        LifecycleUtils.addObserver(this, this.presenter);

        if (pendingTeam != null) {
            presenter.setTeam(pendingTeam);
            pendingTeam = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mastercard_sign_up_phone_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // The formatting watcher is removed before unbinding, because unbind sets mPhoneEditText
        // to null.
        mPhoneEditText.removeTextChangedListener(phoneTextWatcher);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnTextChanged(value = R.id.first_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void onFirstNameTextChanged(CharSequence text) {
        presenter.setFirstName(text + "");
        mErrorMessenger.hide();
    }

    @OnTextChanged(value = R.id.phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void onPhoneTextChanged(CharSequence text) {
        // The phone text carries the formatting watcher's separators, so it is passed through
        // AndroidUtils.digitsOnly instead of being stored as typed.
        presenter.setPhone(AndroidUtils.digitsOnly(text));
        mErrorMessenger.hide();
    }

    @OnTextChanged(value = R.id.second_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void onSecondNameTextChanged(CharSequence text) {
        presenter.setSecondName(text + "");
        mErrorMessenger.hide();
    }

    @OnClick(R.id.sign)
    protected void onSignUpClick() {
        // The presenter only starts a request when the form is valid; any visible error is hidden
        // either way.
        presenter.signUp();
        mErrorMessenger.hide();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills the @BindView fields and attaches the @OnClick and @OnTextChanged
        // handlers; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Added after binding because mPhoneEditText is null until ButterKnife has filled it.
        mPhoneEditText.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void setAgreementActivated(boolean activated) {
        mAgreementView.setActivated(activated);
    }

    @Override
    public void hideProgress() {
        // Both progress methods close the keyboard and hide the error, so the READY state that
        // follows a dismissed error leaves no message on screen.
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText, mFirstNameEditText, mSecondNameEditText);

        mContentView.setVisibility(View.VISIBLE);

        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);

        mErrorMessenger.hide();
    }

    @Override
    public void setSignEnabled(boolean enabled) {
        mSignView.setEnabled(enabled);
    }

    @Override
    public void showError(String messageText) {
        String buttonText = getString(R.string.ok);
        // The OK button calls presenter.dismissError, which asks the model to go back to READY;
        // the model ignores this while a request is still running.
        mErrorMessenger.showMessageWithButton(messageText, buttonText, presenter::dismissError);
    }

    @Override
    public void showProgress() {
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText, mFirstNameEditText, mSecondNameEditText);

        // INVISIBLE keeps the form's layout space while the spinner shows, whereas the progress
        // wheel uses GONE when hidden.
        mContentView.setVisibility(View.INVISIBLE);

        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);

        mErrorMessenger.hide();
    }

    @Override
    public void showTeam(Team team) {
        // Null means no team is chosen yet: the logo is cleared and hidden and the choose-team
        // prompt is shown; a real team swaps the two.
        if (team == null) {
            ImageHelper.setImage(mTeamLogoImageView, null);
            mTeamLogoImageView.setVisibility(View.GONE);
            mChooseTeamView.setVisibility(View.VISIBLE);
        } else {
            ImageHelper.setImage(mTeamLogoImageView, team.getImage());
            mTeamLogoImageView.setVisibility(View.VISIBLE);
            mChooseTeamView.setVisibility(View.GONE);
        }
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(Object presenter) {
        // A presenter of any other type fails here with a ClassCastException.
        setPresenter((SignUpPresenter) presenter);
    }

    public void setPresenter(SignUpPresenter presenter) {
        this.presenter = presenter;
    }
}
