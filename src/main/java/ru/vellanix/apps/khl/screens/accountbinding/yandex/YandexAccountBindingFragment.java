/*
 * Hosts the binding screen as the view half of the MVP pair. onCreate builds everything through
 * the factory, which also sets this fragment's presenter. It registers an activity-result launcher
 * on the Yandex login contract, and results go straight to the presenter. Butter Knife binds the
 * widgets in onViewCreated and clears them in onDestroyView, while the launcher lives until
 * onDestroy. The show methods switch visibility between a progress wheel and the content block,
 * with an optional error line.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;
import auth.login.YandexLoginContract;
import auth.login.YandexLoginResult;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

/*
 * Экран связывания КХЛ аккаунта с аккаунтом Яндекс
 */
public final class YandexAccountBindingFragment extends ToolbarFragment implements AccountBindingView {

    private AccountBindingPresenter presenter;

    /**
     * It stays null until both presenter and binder exist; registerResultLauncher uses this null
     * check to register at most once.
     */
    private ActivityResultLauncher resultLauncher;
    private YandexLoginContract binder;

    private YandexBindingScreen args;

    // region butter-knife
    private Unbinder unbinder;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.progress)
    protected ProgressWheel mProgress;

    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.primary_text)
    TextView mPrimaryText;
    @BindView(R.id.secondary_text)
    TextView mSecondaryText;
    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.bind_button)
    View mButton;
    @BindView(R.id.details_button)
    View mDetailsButton;


    // endregion

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public YandexAccountBindingFragment() {
        // A retained fragment survives activity recreation, so onCreate and the factory run once
        // per screen rather than on every rotation.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Before onCreate the presenter and binder are still null, so on a first attach this call
        // does nothing; the real registration happens in onCreate.
        registerResultLauncher();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments leave args null; onViewCreated checks for that before reading the
        // subtitle.
        this.args = args == null ? null : Parameters.fromBundle(args, YandexBindingScreen.class);
        // create calls attachPresenter on this fragment, which is how the presenter field gets its
        // value before the next lines use it.
        AccountBindingFactory factory = AccountBindingFactory.create(getActivity(), this, this.args);
        binder = factory.getBinder();
        // The presenter is added as a lifecycle observer so its start and stop follow this
        // fragment's ON_START and ON_STOP.
        LifecycleUtils.addObserver(this, presenter);
        // презентер уже передан фабрикой, поэтому регистрируем лончер здесь
        registerResultLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yandex_account_binding_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregistering and nulling the launcher resets it, so registerResultLauncher could
        // register again later.
        unregisterResultLauncher();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listeners are cleared before unbind, which sets the widget fields to null.
        mButton.setOnClickListener(null);
        mDetailsButton.setOnClickListener(null);

        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mButton.setOnClickListener(this::onBindClicked);
        mDetailsButton.setOnClickListener(this::onDetailsClicked);

        // args == null - фрагмент могли открыть без аргументов
        if (args != null && args.getSubtitleResId() != -1) {
            getToolbar().setSubtitle(args.getSubtitleResId());
        }
    }

    @Override
    public void showLoading() {
        // Hidden content uses INVISIBLE so it keeps its layout space, while the error line uses
        // GONE and takes none.
        mIcon.setVisibility(View.INVISIBLE);
        mPrimaryText.setVisibility(View.INVISIBLE);
        mSecondaryText.setVisibility(View.INVISIBLE);
        mButton.setVisibility(View.INVISIBLE);
        mErrorText.setVisibility(View.GONE);
        mDetailsButton.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        showContentWithError(message);
    }

    private void showContentWithError(String message) {
        mPrimaryText.setVisibility(View.VISIBLE);
        mSecondaryText.setVisibility(View.VISIBLE);
        mButton.setVisibility(View.VISIBLE);

        // A null message, as showContent passes, hides the error line; a non-null one from
        // showError shows it.
        if (message == null) {
            mErrorText.setVisibility(View.GONE);
        } else {
            mErrorText.setVisibility(View.VISIBLE);
            mErrorText.setText(message);
        }

        mDetailsButton.setVisibility(View.VISIBLE);

        mProgress.setVisibility(View.GONE);

    }

    @Override
    public void attachPresenter(Object presenter) {
        // Only an AccountBindingPresenter is accepted; any other type fails the cast with
        // ClassCastException.
        this.setPresenter((AccountBindingPresenter) presenter);
    }

    @Override
    public void openAuthorization() {
        // The login contract is launched with null input; the result comes back through the
        // callback set in registerResultLauncher.
        resultLauncher.launch(null);
    }

    private void onBindClicked(View v) {
        presenter.onBindClick();
    }

    private void onDetailsClicked(View v) {
        presenter.onDetailsClick();
    }

    @Override
    public void showContent() {
        showContentWithError(null);
    }

    private void unregisterResultLauncher() {
        if (resultLauncher != null) {
            resultLauncher.unregister();
            resultLauncher = null;
        }
    }

    private void registerResultLauncher() {
        if (resultLauncher == null && presenter != null && binder != null) {
            // The lambda captures this local copy, so callbacks reach the presenter that existed
            // at registration time.
            AccountBindingPresenter presenter = this.presenter;
            resultLauncher = this.registerForActivityResult(binder,
                    result -> presenter.onActivityResult(result));
        }
    }

    public void setPresenter(AccountBindingPresenter presenter) {
        this.presenter = presenter;
    }
}
