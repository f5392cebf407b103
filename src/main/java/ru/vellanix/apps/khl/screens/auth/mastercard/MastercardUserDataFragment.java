/*
 * Collects first name, last name, email, a team and acceptance of an agreement, validates them,
 * and on success posts a USER_DATA_RECEIVED MastercardAuthEvent on the EventBus rather than
 * registering directly. The email comes from the arguments built by Builder, the names from
 * splitting the cached customer name, and the team from saved state or the first favorite team.
 * onCreate sets the email and team before onViewCreated binds the views and calls fillViews to
 * show them. Because the instance is retained, mSelectedTeam and mSavedAgreementState carry the
 * form state across view destruction, while the bundle carries it across process restore.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.TeamSelectorFragment;
import ru.vellanix.apps.khl.screens.favteamsselector.FavTeamsCellView;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ScrollViewFocusHelper;
import ru.vellanix.apps.khl.utils.Searcher;
import ru.vellanix.apps.khl.widgets.text.TextViewUtils;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class MastercardUserDataFragment extends AbsScreenFragment {

    /**
     * Bundle keys: EMAIL is used for the arguments, while ACCEPT_AGREEMNENT and TEAM are used for
     * the saved instance state.
     */
    private static final String ACCEPT_AGREEMNENT = "ACCEPT_AGREEMNENT";
    private static final String EMAIL = "EMAIL";
    private static final String TEAM = "TEAM";

    /**
     * The whole name must start with a Cyrillic (including ё) or Latin letter, followed by
     * letters, whitespace, apostrophes or hyphens; "O'Neil-Smith" and "Anna Maria" pass, while
     * "-Anna" and "Ivan2" fail.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[а-яА-ЯёЁйЙa-zA-Z][а-яА-ЯёЁйЙa-zA-Z\\s'-]*");

    @Bind(R.id.first_name)
    protected EditText mFirstNameEditText;

    @Bind(R.id.last_name)
    protected EditText mLastNameEditText;

    @Bind(R.id.email)
    protected EditText mEmailEditText;

    @Bind(R.id.agreement_layout)
    protected ViewGroup mAgreementLayout;

    @Bind(R.id.agreement)
    protected TextView mAgreementTextView;

    @Bind(R.id.team_cell)
    protected FavTeamsCellView mTeamCell;

    @Bind(R.id.scroll_view)
    protected ScrollView mScrollView;

    @Bind(R.id.form_layout)
    protected ViewGroup mFormLayout;

    @Bind(R.id.error_text)
    protected TextView mErrorText;

    /**
     * Holds the agreement toggle between onDestroyView and the next fillViews, since the retained
     * fragment outlives its views.
     */
    private boolean mSavedAgreementState;

    private String mEmail;

    private ScrollViewFocusHelper mScrollViewFocusHelper;

    /**
     * A null value means no team is chosen, and tryRegisterUser then refuses to register.
     */
    private Team mSelectedTeam;

    public MastercardUserDataFragment() {

        // Retaining the instance keeps the fields above through activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initFromArgs(getArguments());
        // On first creation the team defaults to the first favorite team; on restore it is read
        // back from the bundle, where it may be null.
        mSelectedTeam = savedInstanceState == null ? getCDataFavTeam() : (Team) savedInstanceState.getSerializable(TEAM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mastercard_user_data, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Binding must come before fillViews and the listener setup, which all read the bound
        // fields.
        ButterKnife.bind(this, view);

        fillViews(savedInstanceState);

        // Makes the links inside the agreement HTML clickable, with onShowAgreementClick passed as
        // their handler.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.setHTML(mAgreementTextView, getString(R.string.mastercard_registration_agreement),
                this::onShowAgreementClick);

        mTeamCell.setClearButtonOnClickListener(this::onClearTeamClick);
        mTeamCell.setOnClickListener(this::onTeamClick);

        // Attached here and detached and dropped in onDestroyView, so each view instance gets its
        // own helper.
        mScrollViewFocusHelper = new ScrollViewFocusHelper(mScrollView);
        mScrollViewFocusHelper.attachToScrollView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // After unbind the layout field is null, so the state captured in onDestroyView is saved
        // instead of the live activated flag.
        outState.putBoolean(ACCEPT_AGREEMNENT, mAgreementLayout == null ? mSavedAgreementState
                                                                        : mAgreementLayout.isActivated());
        outState.putSerializable(TEAM, mSelectedTeam);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {

        // Must run before ButterKnife.unbind nulls mAgreementLayout.
        mSavedAgreementState = mAgreementLayout.isActivated();
        mScrollViewFocusHelper.detachFromScrollView();
        mScrollViewFocusHelper = null;
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public Toolbar getToolbar() {

        return null;
    }

    @OnClick(R.id.agreement_layout)
    protected void onAgreement(View view) {

        // The layout's activated flag is the agreement checkbox; each click flips it.
        view.setActivated(!view.isActivated());
    }

    @OnClick(R.id.register_btn)
    protected void onRegisterBtnClick() {

        final String firstName = mFirstNameEditText.getText().toString().trim();
        final String lastName = mLastNameEditText.getText().toString().trim();
        final String email = mEmailEditText.getText().toString().trim();

        // Clears any earlier message so that only the result of this attempt is shown.
        hideError();
        tryRegisterUser(firstName, lastName, email, mAgreementLayout.isActivated(), mSelectedTeam);
    }

    final void onClearTeamClick(View v) {

        setTeam(null);
    }

    final void onTeamClick(View v) {

        // The selector reports a team id back through onTeamSelected; the second argument to
        // switchScreen is passed as true.
        final TeamSelectorFragment fragment =
                TeamSelectorFragment.builder((c, t) -> onTeamSelected(c, t)).build();
        Utils.getScreenSwitcher(getContext()).switchScreen(fragment, true);
    }

    final void onTeamSelected(Context c, int teamId) {

        // The id is resolved against the cached team list, and the result becomes the new
        // selection.
        final Team[] teams = CommonDataStorage.getCachedCommonData().getTeams();
        setTeam(Searcher.findTeam(teams, teamId));
    }

    private void fillViews(Bundle savedState) {

        // If the views are not bound, nothing is filled, including the agreement and team restore.
        if (mFirstNameEditText == null || mLastNameEditText == null || mEmailEditText == null) {
            return;
        }

        final CommonData cData = CommonDataStorage.getCachedCommonData();
        final Customer customer = cData.getCustomer();
        final String customerName = customer == null ? null : customer.getName();

        String firstName = null;
        String lastName = null;

        boolean accepted = false;

        // A saved bundle takes precedence; otherwise the value held since the last onDestroyView
        // is used, which is false on first display.
        if (savedState != null) {
            accepted = savedState.getBoolean(ACCEPT_AGREEMNENT, false);
        } else {
            accepted = mSavedAgreementState;
        }

        if (!TextUtils.isEmpty(customerName)) {
            // Splits at the first space only: "Ivan Petrov Jr" gives first "Ivan" and last "Petrov
            // Jr", while "Ivan" alone leaves the last name null.
            final String[] names = customerName.split(" ", 2);
            if (names.length > 0) {
                firstName = names[0].trim();
                if (names.length > 1) {
                    lastName = names[1].trim();
                }
            }
        }

        // Empty parts leave the field untouched rather than clearing it.
        if (!TextUtils.isEmpty(firstName)) {
            mFirstNameEditText.setText(firstName);
        }

        if (!TextUtils.isEmpty(lastName)) {
            mLastNameEditText.setText(lastName);
        }

        if (!TextUtils.isEmpty(mEmail)) {
            mEmailEditText.setText(mEmail);
        }

        mAgreementLayout.setActivated(accepted);

        // Pushes the team chosen in onCreate or earlier into the freshly bound cell.
        setTeam(mSelectedTeam);
    }

    private void showError(String error) {

        if (mErrorText != null) {
            mErrorText.setVisibility(View.VISIBLE);
            // The message is wrapped in the auth_error_format string; nothing happens when the
            // view is gone.
            mErrorText.setText(getString(R.string.auth_error_format, error));
        }
    }

    private void hideError() {

        if (mErrorText != null) {
            mErrorText.setVisibility(View.GONE);
            mErrorText.setText(null);
        }
    }

    private void setTeam(Team team) {

        mSelectedTeam = team;
        // A selection can arrive while the view is gone; the field still records it, and fillViews
        // shows it later.
        if (mTeamCell != null) {
            mTeamCell.setTeam(team);
        }
    }

    private static boolean isValidName(String name) {

        // matches() requires the whole string to fit the pattern; callers pass trimmed text, so
        // inner spaces are allowed but outer ones are already removed.
        return NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message and
     * focuses that field; the team and agreement are checked only after all text passes, with the
     * team first. For example, valid text with no team and the agreement off reports only the team
     * error.
     */
    private void tryRegisterUser(String firstName, String lastName, String email, boolean agreement, Team team) {

        if (TextUtils.isEmpty(firstName)) {
            showError(getResources().getString(R.string.reg_empty_first_name_err));
            mFirstNameEditText.requestFocus();
        } else if (!isValidName(firstName)) {
            showError(getResources().getString(R.string.reg_invalid_first_name_err));
            mFirstNameEditText.requestFocus();
        } else if (TextUtils.isEmpty(lastName)) {
            showError(getResources().getString(R.string.reg_empty_last_name_err));
            mLastNameEditText.requestFocus();
        } else if (!isValidName(lastName)) {
            showError(getResources().getString(R.string.reg_invalid_last_name_err));
            mLastNameEditText.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(getResources().getString(R.string.reg_invalid_email_err));
            mEmailEditText.requestFocus();
        } else {
            // The keyboard is hidden only once every text field is valid, so a focused invalid
            // field keeps it open.
            hideKeyboard();

            if (team == null) {
                showError(getResources().getString(R.string.mastercard_reg_team_err));
            } else if (agreement) {
                registerMastercardUser(firstName, lastName, email, team.getId());
            } else {
                showError(getResources().getString(R.string.mastercard_reg_aggreement_err));
            }
        }
    }

    private void hideKeyboard() {

        Utils.hideKeyboard(getContext(), mEmailEditText, mFirstNameEditText, mLastNameEditText);
    }

    final void onShowAgreementClick(String url) {

        Utils.openUrlTab(url, getContext());
    }

    /**
     * Only the first favorite id is used; a null or empty array, or a null first element, yields
     * null.
     */
    private static Team getCDataFavTeam() {

        final CommonData cData = CommonDataStorage.getCachedCommonData();
        final Integer[] favoriteTeamsIds = cData.getFavoriteTeamsIds();

        if ((favoriteTeamsIds != null) && (favoriteTeamsIds.length > 0)) {
            final Integer favoriteTeam = favoriteTeamsIds[0];
            if (favoriteTeam != null) {
                final Team[] teams = cData.getTeams();
                return Searcher.findTeam(teams, favoriteTeam);
            }
        }

        return null;
    }

    private void registerMastercardUser(String firstName, String lastName, String email, int teamId) {

        // Registration is handed off as an event; this fragment neither waits for nor handles the
        // outcome.
        EventBus.post(
                MastercardAuthEvent.builder()
                        .type(MastercardAuthEvent.Type.USER_DATA_RECEIVED)
                        .email(email)
                        .firstName(firstName)
                        .lastName(lastName)
                        .teamId(teamId)
                        .build()
        );
    }

    private void initFromArgs(Bundle args) {

        // Arguments are absent when the fragment is created without Builder, leaving mEmail null
        // and the email field empty.
        if (args != null) {
            mEmail = args.getString(EMAIL);
        }
    }

    public static Builder builder(String email) {

        return new Builder(email);
    }

    public static class Builder {

        private String mEmail;

        public Builder(@NonNull String email) {
            mEmail = email;
        }

        public MastercardUserDataFragment build() {

            final MastercardUserDataFragment fragment = new MastercardUserDataFragment();

            final Bundle args = new Bundle();
            // Stored under EMAIL so that initFromArgs can read it back in onCreate.
            args.putString(EMAIL, mEmail);
            fragment.setArguments(args);

            return fragment;
        }
    }
}
