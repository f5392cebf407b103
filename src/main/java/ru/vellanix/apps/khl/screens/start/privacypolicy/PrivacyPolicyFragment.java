/*
 * Hosts the privacy-policy text shown during setup and acts as the view for its presenter.
 * onCreate retains the instance and builds the presenter through PrivacyPolicyBinder, onCreateView
 * binds the widgets and fills the text, and onStart and onStop forward to the presenter's start
 * and stop. The presenter then switches the screen between loading, content and error. It calls
 * registerInSetup to advance setup once content loaded after the skip button has loaded.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.nav.ToolbarFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

/**
 * Содержит текст, касающийся защиты и обработки персональных данных.
 */
public final class PrivacyPolicyFragment extends ToolbarFragment implements PrivacyPolicyView
{
    @BindString(R.string.ok)
    String mErrorButtonText;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.text)
    protected TextView mTextView;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;
    @BindView(R.id.skip_button)
    View mSkipButton;

    private Unbinder unbinder;
    private PrivacyPolicyPresenterContract presenter;

    @Override
    public void registerInSetup() {
        // Advances setup only when hosted by SetupActivity; under any other host, or when
        // getActivity returns null, it does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        }
    }

    @Override
    public void showContent() {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.GONE);
        mSkipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mErrorMessenger.hide();
        mProgress.setVisibility(View.VISIBLE);
        mSkipButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String error) {
        mProgress.setVisibility(View.GONE);
        // The error button clears the presenter's error, which makes it redraw loading or content.
        mErrorMessenger.showMessageWithButton(error, mErrorButtonText, presenter::clearError);
        mSkipButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setPresenter(PrivacyPolicyPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException if the object is not a
        // PrivacyPolicyPresenterContract.
        setPresenter((PrivacyPolicyPresenterContract) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); // Сохраняет значения между пересозданиями фрагмента
        // Because the instance is retained, onCreate runs once per fragment, so the presenter and
        // its loading state survive configuration changes instead of being rebuilt.
        PrivacyPolicyBinder.create(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_privacy_policy_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reading the parts with getText keeps any styling spans from the resources, and appending
        // to a SpannableStringBuilder keeps them in the joined text.
        SpannableStringBuilder stringBuilder = SpannableStringBuilder
                .valueOf(getText(R.string.data_processing_policy_text_part1))
                .append(getText(R.string.data_processing_policy_text_part2));
        mTextView.setText(stringBuilder);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields; it runs once per onCreateView, since a second
        // unbind on the same binding throws.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.skip_button)
    protected void onSkip() {
        presenter.onSkip();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }
}
