/*
 * Shows the selector list as a retained toolbar fragment that also serves as the presenter's view.
 * onCreate builds the presenter through the assembler, links adapter clicks to it and registers it
 * for lifecycle events. onViewCreated binds the views and shows progress until the presenter
 * renders data, an error or an empty state. Views are bound for each view lifecycle, while the
 * adapter and presenter live as long as the fragment.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.notifications.contract.NotificationsView;

import java.util.List;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class CustomizationSelectorFragment extends ToolbarFragment implements NotificationsView {

    /**
     * Created together with the fragment, so it outlives each view hierarchy and is detached from
     * the list in onDestroyView.
     */
    private final CustomizationSelectorAdapter adapter = new CustomizationSelectorAdapter();

    private SelectorPresenter presenter;
    private Unbinder unbinder;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.progress)
    protected ProgressWheel mProgress;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    public CustomizationSelectorFragment() {
        super();
        // The fragment and its presenter are kept across configuration changes.
        setRetainInstance(true);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void hideProgress() {
        mErrorMessenger.hide();
        mContentView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
        mErrorMessenger.hide();
        mContentView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Retry in the error messenger asks the presenter to reload the teams through refresh.
        mErrorMessenger.showMessageWithCallback(message, presenter::refresh);
    }

    @Override
    public void showMessage(String message) {
        // The message is the chosen variant's title, inserted into a formatted string resource.
        String value = getString(R.string.customization_selector_on_select_message, message);
        Toast.makeText(getContext(), value, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        // Leaves the screen as a back press would; the presenter calls this after a selection is
        // saved.
        getActivity().onBackPressed();
    }

    @Override
    public void attachPresenter(Object presenter) {
        // Called from CustomizationSelectorAssembler.create. The cast fails unless a
        // SelectorPresenter is passed.
        setPresenter((SelectorPresenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is set during this call through attachPresenter, so the next two
        // lines must come after it.
        CustomizationSelectorAssembler.create(getContext(), this);
        adapter.setListener(presenter::onItemClick);
        // Registers the presenter with this fragment's lifecycle. The ON_START and ON_STOP
        // annotations in SelectorPresenter use this to call start and stop.
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customization_selector_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Drops the click listener that points at the presenter.
        adapter.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter, which this fragment keeps, from the RecyclerView before the bound
        // fields are cleared.
        mContentView.setAdapter(null);
        // Clears the view fields that were bound in onViewCreated.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        Context context = mContentView.getContext();
        DotDividerItemDecoration decoration = new DotDividerItemDecoration(context);
        mContentView.addItemDecoration(decoration);
        mContentView.setLayoutManager(new LinearLayoutManager(context));
        mContentView.setAdapter(adapter);
        // Shows progress until the first state arrives from the presenter.
        hideProgress();
    }

    public void setPresenter(SelectorPresenter presenter) {
        this.presenter = presenter;
    }
}
