/*
 * Shows a checkable list of statistics filter names and hands the chosen subset back through the
 * event bus. The builder packs the item names and an optional preselection into arguments, and
 * onCreate unpacks them into the adapter. View binding then attaches the list, and the toggle
 * button shows whether every item is checked. Apply posts the selection and leaves through the
 * activity's back handling; cancel leaves without posting.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.screens.statistics.StatisticsFilterEvent;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class Settings extends ToolbarFragment  {

    /**
     * Created with the fragment and kept for its whole life, so with the retained instance the
     * selection survives view recreation.
     */
    private final SettingsAdapter adapter = new SettingsAdapter();

    private Unbinder unbinder;

    @BindView(R.id.toggle_button)
    protected FontTextView mToggleButton;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;


    @Override
    public Toolbar getToolbar() {
        return null;
    }

    public Settings() {
        // Because the instance is retained, onCreate does not run again on configuration changes,
        // so argument parsing and preselection are not repeated.
        setRetainInstance(true);
    }

    @OnClick
    protected void onApplyButtonClick() {
        // getSelectedItems returns a copy, so later changes in the adapter do not alter the posted
        // event.
        EventBus.post(new StatisticsFilterEvent(adapter.getSelectedItems()));
        getActivity().onBackPressed();
    }

    @OnClick
    protected void onCancelButtonClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            String[] items = args.getStringArray("items");
            // setItems clears any selection, so it must run before the preselection below is
            // added.
            adapter.setItems(items);

            String[] selectedItems = args.getStringArray("selectedItems");
            // An absent or empty preselection means every item starts checked; for example items
            // {A, B} with an empty selectedItems array selects both A and B.
            if (selectedItems != null && selectedItems.length > 0) {
                adapter.addSelectedItems(new HashSet<>(Arrays.asList(selectedItems)));
            } else if (items != null) {
                adapter.addSelectedItems(new HashSet<>(ListUtils.listOf(items)));
            }
        }

        adapter.setSelectionListener(this::onAdapterSelectionChanged);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_settings, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached first so the retained adapter lets go of the old RecyclerView;
        // this must happen before unbind clears mContentView.
        mContentView.setAdapter(null);

        unbinder.unbind();
        unbinder = null;

        super.onDestroyView();
    }

    @OnClick
    void onToggleClick() {
        // Toggling is all-or-nothing: if every item counts as checked the selection is cleared,
        // otherwise all items are added.
        if (adapter.areAllSelected()) {
            adapter.clearSelection();

            mToggleButton.setActivated(false);
        } else {
            adapter.selectAll();

            mToggleButton.setActivated(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because setupContentView and updateToggleButton both use the
        // fields it fills.
        unbinder = ButterKnife.bind(this, view);

        setupContentView(mContentView, adapter);

        updateToggleButton();
    }

    private void setupContentView(RecyclerView contentView, RecyclerView.Adapter adapter) {
        contentView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        contentView.setAdapter(adapter);
        contentView.addItemDecoration(new FeedDividerDecoration(getContext()));
    }

    /**
     * The adapter calls this after every single-row toggle; the position is unused because the
     * button only reflects whether all items are checked.
     */
    private void onAdapterSelectionChanged(int position) {
        updateToggleButton();
    }

    private void updateToggleButton() {
        mToggleButton.setActivated(adapter.areAllSelected());

        // Skips the drawable's state transition so the button shows its new look at once.
        mToggleButton.jumpDrawablesToCurrentState();
    }

    /**
     * Builds a Settings fragment whose arguments hold the item names under "items" and, when
     * given, the preselection under "selectedItems".
     */
    public static class SettingsBuilder {

        private List items;
        private String[] selectedItems = null;

        public SettingsBuilder(List items) {
            this.items = items;
        }

        public SettingsBuilder withSelectedItems(Set selected) {
            // Copies the set into a String array; a non-String element makes toArray throw
            // ArrayStoreException.
            selectedItems = new String[selected.size()];
            selected.toArray(selectedItems);
            return this;
        }

        public Settings build() {
            Settings settings = new Settings();
            Bundle args = new Bundle();

            String[] arr = new String[items.size()];
            items.toArray(arr);

            args.putStringArray("items", arr);

            // Without withSelectedItems the key is left out, which Settings treats as selecting
            // every item.
            if (selectedItems != null) {
                args.putStringArray("selectedItems", selectedItems);
            }
            settings.setArguments(args);
            return settings;
        }
    }
}
