/*
 * Shows the user agreement text on a toolbar screen and forwards skip and report taps to the
 * agreement presenter. The presenter is attached in onCreate and driven from onStart and onStop.
 * Because the instance is retained, onCreate and the attachment run once per fragment, while views
 * are rebuilt in onCreateView and released in onDestroyView. On skip the presenter calls back
 * registerWithActivity, which moves the setup activity to its next step.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SetupAgreementFragment extends ToolbarFragment implements AgreementView {

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.text)
    protected TextView mTextView;
    @BindView(R.id.skip_button)
    View mSkipButton;

    private Unbinder mUnbinder;
    private AgreementPresenterContract presenter;

    @Override
    public void registerWithActivity() {
        // Only a SetupActivity host is told to advance; any other host, or no host, leaves this
        // call doing nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof SetupActivity) {
            ((SetupActivity) activity).showNextStep(this);
        }
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setAgreementPresenter(AgreementPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object p) {
        setAgreementPresenter((AgreementPresenterContract) p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Attach presenter.
        AgreementPresenterHolder.attach(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_agreement_fragment, container, false);
        // Binding must happen before mTextView is used below; the returned Unbinder is released in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        // getText keeps any styling spans in the two resource strings, and the builder joins part1
        // then part2 into one styled text.
        SpannableStringBuilder sb = SpannableStringBuilder.valueOf(
                getText(R.string.user_agreement_text_part1)).append(getText(R.string.user_agreement_text_part2));
        mTextView.setText(sb);
        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.toolbar_mail)
    protected void onReport() {
        presenter.onReport();
    }

    @OnClick(R.id.skip_button)
    protected void onSkip() {
        presenter.onSkip();
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter is set in onCreate, which always precedes onStart, so it is non-null here.
        presenter.start();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }
}
