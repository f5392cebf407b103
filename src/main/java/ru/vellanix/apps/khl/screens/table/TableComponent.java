/*
 * Builds the table screen's model, presenter and view as one unit for a given view. It takes the
 * API client and data providers from the provider factory obtained for the activity, creates the
 * model and presenter, attaches the presenter to the view, and keeps all three for later lookup
 * through the getters.
 */
package ru.vellanix.apps.khl.screens.table;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

/**
 * Holds the three collaborators created together in build; the fields are final, so a component
 * keeps the same view, presenter and model for its whole life.
 */
final class TableComponent {

    private final TableContract.View view;

    private final TableContract.Presenter presenter;

    private final TableContract.Model model;

    private TableComponent(@NonNull TableContract.View view,
                           @NonNull TableContract.Presenter presenter,
                           @NonNull TableContract.Model model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    @NonNull
    public static TableComponent build(@NonNull FragmentActivity activity,
                                       @NonNull TableContract.View view) {
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(activity);
        KhlClient khlClient = providersFactory.khlClient();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        TournamentIdProvider tournamentIdProvider = providersFactory.tournamentIdProvider();
        CustomizationProvider customizationProvider = providersFactory.customizationProvider();
        // The helper and the message maker get the application context, which outlives the
        // activity, so they do not keep the activity itself alive.
        PlayoffStageHelper playoffStageHelper = new PlayoffStageHelper(activity.getApplicationContext());

        TableContract.Model model = new TableModel(
                khlClient, playoffStageHelper, commonDataProvider,
                tournamentIdProvider, customizationProvider);

        DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(
                activity.getApplicationContext());

        TableContract.Presenter presenter = new TablePresenter(view, model, errorMessageMaker);

        // Links the view back to its presenter; the presenter already got the view through its
        // constructor, so after this call each side can reach the other.
        view.setPresenter(presenter);

        return new TableComponent(view, presenter, model);
    }

    @NonNull
    public TableContract.Model getModel() {
        return model;
    }

    @NonNull
    public TableContract.Presenter getPresenter() {
        return presenter;
    }

    @NonNull
    public TableContract.View getView() {
        return view;
    }
}
