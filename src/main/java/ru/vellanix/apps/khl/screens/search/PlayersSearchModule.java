/*
 * Wires the player search screen. A players provider, items factory, settings provider and team
 * provider go into a model. A presenter is added with a message maker and the main router, and
 * that presenter is bound to the view. The configuration class is a plain value holder with
 * field-based equality.
 */
package ru.vellanix.apps.khl.screens.search;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PlayersSearchModule {

    /**
     * Always throws, so the class is used only through its static method.
     */
    private PlayersSearchModule() {
        throw new Impossibru();
    }

    static Configuration config(PlayersSearchContract.View view, FragmentActivity activity) {
        // The providers get the application context; only the router lookup uses the activity
        // itself.
        Context context = activity.getApplicationContext();
        ProvidersFactory factory = KhlProvidersFactory.getInstance(context);
        KhlClient client = factory.khlClient();
        PlayersProvider playersProvider = new PlayersProvider(client);
        ItemsFactory itemsFactory = new ItemsFactory();
        CustomizationProvider customizationProvider = factory.customizationProvider();
        KhlPlayersSearchSettingsProvider settingsProvider = new KhlPlayersSearchSettingsProvider(context, customizationProvider);
        TeamProvider teamProvider = factory.teamProvider();
        PlayersSearchContract.Model model = new PlayersSearchModel(playersProvider,
                itemsFactory, settingsProvider, teamProvider);
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context);
        MainRouter router = Routers.getMainRouter(activity);
        PlayersSearchContract.Presenter presenter = new PlayersSearchPresenter(view, model, messageMaker, router);
        // Done last so the view gets a presenter whose model and router are already set.
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    static final class Configuration {
        private final PlayersSearchContract.View view;
        private final PlayersSearchContract.Presenter presenter;
        private final PlayersSearchContract.Model model;

        public Configuration(PlayersSearchContract.View view, PlayersSearchContract.Presenter presenter, PlayersSearchContract.Model model) {
            this.view = view;
            this.presenter = presenter;
            this.model = model;
        }

        public PlayersSearchContract.View getView() {
            return view;
        }

        public PlayersSearchContract.Presenter getPresenter() {
            return presenter;
        }

        public PlayersSearchContract.Model getModel() {
            return model;
        }

        /**
         * Two configurations are equal when view, presenter and model are each equal, with two
         * nulls counting as equal; any other object type gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Configuration)) return false;
            final Configuration other = (Configuration) o;
            final Object this$view = this.getView();
            final Object other$view = other.getView();
            if (this$view == null ? other$view != null : !this$view.equals(other$view)) return false;
            final Object this$presenter = this.getPresenter();
            final Object other$presenter = other.getPresenter();
            if (this$presenter == null ? other$presenter != null : !this$presenter.equals(other$presenter))
                return false;
            final Object this$model = this.getModel();
            final Object other$model = other.getModel();
            if (this$model == null ? other$model != null : !this$model.equals(other$model)) return false;
            return true;
        }

        /**
         * Folds the three fields in order as result*59 plus the field hash, using 43 for null;
         * with all three null it gives ((1*59+43)*59+43)*59+43 = 357642. Equal configurations get
         * equal hashes, as equals requires.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $view = this.getView();
            result = result * PRIME + ($view == null ? 43 : $view.hashCode());
            final Object $presenter = this.getPresenter();
            result = result * PRIME + ($presenter == null ? 43 : $presenter.hashCode());
            final Object $model = this.getModel();
            result = result * PRIME + ($model == null ? 43 : $model.hashCode());
            return result;
        }

        /**
         * Prints each field through its own toString, so the output depends on how the view,
         * presenter and model render.
         */
        @Override
        public String toString() {
            return "PlayersSearchModule.Configuration(" +
                    "view=" + this.getView() +
                    ", presenter=" + this.getPresenter() +
                    ", model=" + this.getModel() +
                    ")";
        }
    }
}
