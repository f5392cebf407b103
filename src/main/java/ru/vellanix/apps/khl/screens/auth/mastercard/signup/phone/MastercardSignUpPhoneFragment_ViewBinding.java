/*
 * Unbinder that ButterKnife uses for MastercardSignUpPhoneFragment: it fills the fragment's view
 * fields from the inflated layout and wires listeners to its annotated handlers. The constructor
 * looks up each id, casts the view to the field's type and assigns it, and for the text fields and
 * clickable views also installs a listener that calls the fragment method. The views and watchers
 * are kept here so unbind can detach exactly these listeners. unbind may run once; it nulls the
 * fragment's fields and removes every listener it added.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardSignUpPhoneFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bindings are live; unbind uses the null value to detect a second call.
     */
    private MastercardSignUpPhoneFragment fragment;

    /**
     * Views that received listeners, kept here so unbind can still reach them after the fragment's
     * own fields are nulled.
     */
    private View agreementView;
    private View teamLogoView;
    private View chooseTeamView;
    private View signView;
    private View phoneView;
    private View secondNameView;
    private View firstNameView;
    /**
     * Each watcher is stored because removeTextChangedListener needs the same object that was
     * added.
     */
    private TextWatcher firstNameWatcher;
    private TextWatcher secondNameWatcher;
    private TextWatcher phoneWatcher;

    public MastercardSignUpPhoneFragment_ViewBinding(MastercardSignUpPhoneFragment target, View source) {
        this.fragment = target;

        // The lookup throws when the id is missing or the view has another type; the description
        // string names the field in that error.
        target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);

        // The view is looked up once and used both for the field and for the listener, and the
        // description names both so a missing id reports both.
        View field_mFirstNameEditText = Utils.findRequiredView(source, R.id.first_name, "field 'mFirstNameEditText' and method 'onFirstNameTextChanged'");
        target.mFirstNameEditText = Utils.castView(field_mFirstNameEditText, R.id.first_name, "field 'mFirstNameEditText'", EditText.class);
        this.firstNameView = field_mFirstNameEditText;
        // Only onTextChanged forwards, matching the TEXT_CHANGED callback chosen in the fragment's
        // annotation; the other two callbacks are left empty.
        this.firstNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onFirstNameTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        ((TextView) field_mFirstNameEditText).addTextChangedListener(this.firstNameWatcher);

        View field_mSecondNameEditText = Utils.findRequiredView(source, R.id.second_name, "field 'mSecondNameEditText' and method 'onSecondNameTextChanged'");
        target.mSecondNameEditText = Utils.castView(field_mSecondNameEditText, R.id.second_name, "field 'mSecondNameEditText'", EditText.class);
        this.secondNameView = field_mSecondNameEditText;
        this.secondNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onSecondNameTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        ((TextView) field_mSecondNameEditText).addTextChangedListener(this.secondNameWatcher);

        // The fragment adds its formatting watcher to this same view later, so this watcher also
        // forwards the text changes that formatting makes.
        View field_mPhoneEditText = Utils.findRequiredView(source, R.id.phone, "field 'mPhoneEditText' and method 'onPhoneTextChanged'");
        target.mPhoneEditText = Utils.castView(field_mPhoneEditText, R.id.phone, "field 'mPhoneEditText'", EditText.class);
        this.phoneView = field_mPhoneEditText;
        this.phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        ((TextView) field_mPhoneEditText).addTextChangedListener(this.phoneWatcher);

        View field_mSignView = Utils.findRequiredView(source, R.id.sign, "field 'mSignView' and method 'onSignUpClick'");
        target.mSignView = field_mSignView;
        this.signView = field_mSignView;
        // DebouncingOnClickListener ignores a click that follows another before the main looper
        // has re-enabled clicks, so a rapid double tap triggers onSignUpClick once.
        field_mSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSignUpClick();
            }
        });

        View field_mChooseTeamView = Utils.findRequiredView(source, R.id.choose_team, "field 'mChooseTeamView' and method 'onChooseTeamClick'");
        target.mChooseTeamView = field_mChooseTeamView;
        this.chooseTeamView = field_mChooseTeamView;
        field_mChooseTeamView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onChooseTeamClick();
            }
        });

        // The team logo and the choose-team prompt both call onChooseTeamClick, so whichever of
        // the two showTeam makes visible opens the selector.
        View field_mTeamLogoImageView = Utils.findRequiredView(source, R.id.team_logo, "field 'mTeamLogoImageView' and method 'onChooseTeamClick'");
        target.mTeamLogoImageView = Utils.castView(field_mTeamLogoImageView, R.id.team_logo, "field 'mTeamLogoImageView'", SimpleDraweeView.class);
        this.teamLogoView = field_mTeamLogoImageView;
        field_mTeamLogoImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onChooseTeamClick();
            }
        });

        View field_mAgreementView = Utils.findRequiredView(source, R.id.agreement, "field 'mAgreementView' and method 'onAgreementClick'");
        target.mAgreementView = field_mAgreementView;
        this.agreementView = field_mAgreementView;
        field_mAgreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onAgreementClick();
            }
        });

        // These views have no handlers, so only the field is assigned and no reference is kept for
        // unbind.
        target.mContentView = Utils.findRequiredView(source, R.id.scroll_view, "field 'mContentView'");
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressWheel.class);
        target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    }

    @Override
    public void unbind() {
        MastercardSignUpPhoneFragment fragment = this.fragment;
        // A second call throws here instead of failing later on the already nulled view
        // references.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Nulling the fields lets the destroyed views be collected while the retained fragment
        // lives on; afterwards any fragment method that touches a view field sees null.
        fragment.mToolbarLayout = null;
        fragment.mFirstNameEditText = null;
        fragment.mSecondNameEditText = null;
        fragment.mPhoneEditText = null;
        fragment.mSignView = null;
        fragment.mChooseTeamView = null;
        fragment.mTeamLogoImageView = null;
        fragment.mAgreementView = null;
        fragment.mContentView = null;
        fragment.mProgressView = null;
        fragment.mErrorMessenger = null;

        ((TextView) this.firstNameView).removeTextChangedListener(this.firstNameWatcher);
        this.firstNameWatcher = null;
        this.firstNameView = null;

        ((TextView) this.secondNameView).removeTextChangedListener(this.secondNameWatcher);
        this.secondNameWatcher = null;
        this.secondNameView = null;

        ((TextView) this.phoneView).removeTextChangedListener(this.phoneWatcher);
        this.phoneWatcher = null;
        this.phoneView = null;

        // Clearing the click listeners drops their references to the fragment.
        this.signView.setOnClickListener(null);
        this.signView = null;

        this.chooseTeamView.setOnClickListener(null);
        this.chooseTeamView = null;

        this.teamLogoView.setOnClickListener(null);
        this.teamLogoView = null;

        this.agreementView.setOnClickListener(null);
        this.agreementView = null;
    }
}
