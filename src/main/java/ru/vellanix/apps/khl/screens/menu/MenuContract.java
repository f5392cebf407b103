/*
 * Model-view-presenter contract for the side menu. View renders the season header and the item
 * list. Router performs navigation. Model exposes selection state and observable data such as the
 * tournament, items and team page URIs. Presenter reacts to taps. When Model is registered as a
 * lifecycle observer, its start and stop run on the owner's ON_START and ON_STOP events.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.menu.entities.Item;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface MenuContract {

    interface View extends BaseView<Presenter> {

        /**
         * tournamentIsLoaded lets the view show the season name while details are still loading.
         */
        void showSeason(String name, boolean tournamentIsLoaded);

        void showNoSeason();

        void setItems(List<Item> items);

        /**
         * Lets the view adapt to the team the app is customized for.
         */
        void setCustomizationTeamId(int teamId);
    }

    interface Router {

        void openTournamentSelector();

        void openCalendar();

        void openFeed();

        void openVideo();

        void openTable();

        void openClubs();

        void openPlayers();

        void openStats();

        void openTinkoffCard();

        void openShop();

        void openAbout();

        void openSettings();

        void openPricelessLeague();

        /**
         * Takes the page URI as a string; NavigationRouter forwards it into the screen's
         * parameters.
         */
        void openAboutTeam(String uri);

        void openTickets(String uri);

        void openSubscriptions();
    }

    interface Model extends LifecycleObserver {

        int getSelectedItemId();

        void selectItem(int itemId);

        /**
         * Lets the model refuse selection for entries that open something other than an in-app
         * screen.
         */
        boolean isSelectable(int itemId);

        Observable<Tournament> currentTournament();

        Observable<List<Item>> menuItems();

        /**
         * Hooks that let the model refresh priceless league data after a vote or a sign-in.
         */
        void onMastercardVote();

        void onMastercardAuth();

        Observable<Integer> customizationTeamId();

        Observable<Uri> aboutTeamPageUri();

        Observable<Uri> ticketsPageUri();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }

    interface Presenter extends BasePresenter {

        void setSelectedItem(int itemId);

        void onItemClick(Item item);

        void onSeasonClick();
    }
}
