/*
 * Hosts the promocode screen. onCreate reads YandexPromocodeArguments from the fragment arguments,
 * builds the presenter through YandexPromocodeModule and passes it to LifecycleUtils.addObserver;
 * the contract tags start, stop and destroy with lifecycle events. The layout is inflated in
 * onCreateView, bound in onViewCreated and released in onDestroyView. Clicks on the activate
 * button go to the presenter, and the presenter sends the promocode text back through
 * showPromocode.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class YandexPromocodeFragment extends ToolbarFragment implements YandexPromocodeView {

    @BindView(R.id.toolbar_layout) ToolbarLayout mToolbarLayout;
    @BindView(R.id.promocode) TextView mPromocodeView;

    private Unbinder unbinder;
    private YandexPromocodePresenterContract presenter;

    /**
     * Retaining the instance keeps this fragment, and with it the presenter and its subscription
     * flags, across configuration changes instead of recreating them.
     */
    public YandexPromocodeFragment() {
        setRetainInstance(true);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setPresenter(YandexPromocodePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Called by YandexPromocodeModule.attach during onCreate; a presenter of any other type makes
     * the cast throw ClassCastException.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((YandexPromocodePresenterContract)presenter);
    }

    @OnClick(R.id.activate_button)
    void onActivatePromocodeClick() {
        presenter.activatePromocode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse arguments
        YandexPromocodeArguments arguments = Parameters.fromBundle(getArguments(), YandexPromocodeArguments.class);
        // attach calls back into attachPresenter, so presenter is already set when the next line
        // registers it; reversing the two lines would register null.
        YandexPromocodeModule.attach(getActivity(), this, arguments);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yandex_promocode_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only assigned in onViewCreated; unbinding drops the view references and the
        // click listener so the retained fragment does not keep a destroyed layout.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Reached from the presenter's start, which runs after onViewCreated has bound mPromocodeView.
     */
    @Override
    public void showPromocode(String promocode) {
        mPromocodeView.setText(promocode);
    }
}
