/*
 * Fragment for the screen, showing a toolbar and a continue button whose click goes to the
 * presenter. In onCreate it calls the binder, which creates a presenter and passes it back through
 * attachPresenter. It then registers that presenter as a lifecycle observer of this fragment, so
 * start and stop follow the fragment. The instance is retained, while the view binding is
 * recreated with each view.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class YandexPlusAvailableFragment extends ToolbarFragment implements YandexPlusAvailableView {

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    private YandexPlusAvailableContract presenter;
    private Unbinder unbinder;

    @Override
    protected Toolbar getToolbar() {
        // Assumes the view is bound; mToolbarLayout is null before onViewCreated and after
        // onDestroyView.
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(YandexPlusAvailableContract presenter) {
        this.presenter = presenter;
    }

    public YandexPlusAvailableFragment() {
        setRetainInstance(true);
    }

    @OnClick
    /* package */ void onContinueButtomClick() {
        presenter.onContinueClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before addObserver, because bind is what sets presenter; otherwise
        // presenter would still be null.
        YandexPlusAvailableBinder.bind(getActivity(), this);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yandex_plus_available_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }
}
