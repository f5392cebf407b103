/*
 * Hosts the main menu as a retained fragment and wires its parts together. In onCreate it builds
 * them through MenuComponent, registers them as lifecycle observers and subscribes to the event
 * bus. Mastercard auth and vote events both make the model request a fresh matches state. The
 * screen picked from outside is kept in selectedFragmentType, saved to the bundle, and turned into
 * a menu section id for the router.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;
import ru.vellanix.apps.khl.events.MastercardVoteEvent;
import app.nav.AppScreen;

import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class MainMenu extends Fragment {

    private final MenuViewDelegate viewDelegate = new MenuViewDelegate();

    private MenuRouter2 presenter;
    private MenuPresenterContract model;
    private AppScreen selectedFragmentType;

    public MainMenu() {
        super();
        // A retained instance is not recreated on configuration changes, so the component, router
        // and model built in onCreate live across rotations.
        setRetainInstance(true);
    }

    /**
     * The type is stored before the presenter check, so a call made before onCreate still reaches
     * the saved state.
     */
    public void selectFragmentType(AppScreen fragmentType) {
        this.selectedFragmentType = fragmentType;
        if (presenter != null) {
            // The screen's own row where it has one, else its section's.
            int menuId = MenuItemIdMapper.getMenuId(fragmentType);
            presenter.openSection(menuId != -1 ? menuId : MenuItemIdMapper.getMenuId(fragmentType.getParentScreen()));
        }
    }

    @com.squareup.otto.Subscribe
    public void onMastercardAuth(MastercardAuthEvent event) {
        model.onRetry();
    }

    @com.squareup.otto.Subscribe
    public void onMastercardVote(MastercardVoteEvent event) {
        model.onRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuComponent component = MenuComponent.create(viewDelegate, getActivity());
        presenter = component.getRouter();
        model = component.getPresenter();

        LifecycleUtils.addObservers(this, presenter, model);

        // Registered only after model is assigned, because both subscriber methods call model.
        EventBus.register(this);

        // A non-null bundle reaches onCreate only when the fragment is rebuilt from saved state,
        // since a retained instance skips onCreate on rotation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.onViewCreated(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (selectedFragmentType != null) {
            // Uses the same key that restoreState reads back.
            outState.putParcelable("selected_fragment_type", selectedFragmentType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Paired with EventBus.register in onCreate, so no bus events reach a destroyed fragment.
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The delegate lets go of its views before the fragment's view is torn down.
        viewDelegate.onDestroyView();
        super.onDestroyView();
    }

    private void restoreState(Bundle savedInstanceState) {
        AppScreen selectedFragmentType = savedInstanceState
                .getParcelable("selected_fragment_type");
        if (selectedFragmentType != null) {
            // Goes through selectFragmentType, which sends the section to the presenter already
            // created in onCreate.
            selectFragmentType(selectedFragmentType);
        }
    }
}
