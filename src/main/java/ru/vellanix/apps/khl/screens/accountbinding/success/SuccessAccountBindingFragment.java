/*
 * Fragment that shows the success screen after a binding. onCreate reads the arguments, builds the
 * component (which sets the presenter field through attachPresenter) and registers that presenter
 * as a lifecycle observer. Later, view setup binds the toolbar and button and applies the optional
 * subtitle. Clicks on the button go straight to the presenter's continue handler.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import app.nav.ToolbarFragment;

public final class SuccessAccountBindingFragment extends ToolbarFragment implements SuccessAccountBindingView {

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private SuccessAccountBindingPresenterApi presenter;

    private Unbinder unbinder;

    private SuccessAccountBindingArgs args;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void setPresenter(SuccessAccountBindingPresenterApi presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((SuccessAccountBindingPresenterApi) presenter);
    }

    @OnClick(R.id.button)
    void onButtonClick() {
        presenter.onContinueClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // With no arguments, args stays null; the presenter and onViewCreated both check for that
        // case.
        args = arguments == null
                ? null
                : Parameters.fromBundle(arguments, SuccessAccountBindingArgs.class);
        SuccessAccountBindingComponent.create(getActivity(), this, args);
        // Must come after create, because the presenter field is set only inside it. With the
        // order swapped, the observer passed here would be null.
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.success_account_binding_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and the click listener. The field is then nulled so these
        // bindings are not reused.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // -1 marks "no subtitle"; any other id is set as a string resource on the toolbar.
        if (args != null && args.getSubtitleResId() != -1) {
            getToolbar().setSubtitle(args.getSubtitleResId());
        }
    }
}
