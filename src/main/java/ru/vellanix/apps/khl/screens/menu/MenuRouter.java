/*
 * Turns menu choices into navigation. Each screen opens as a new MainActivity intent, with
 * optional extras from a Parameters object. When the calling activity is not MainActivity, its
 * task stack is closed. Link entries read a string resource and hand it to ExternalLinks. Every
 * call needs a live activity whose state is not yet saved, or it throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.aboutteam.AboutTeamParameters;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import app.nav.AppScreen;

import navigation.RetainedFragmentHolder;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.utils.ExternalLinks;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.tickets.TicketsParameters;

final class MenuRouter implements MenuNavigator {

    private final RetainedFragmentHolder holder;

    public static MenuRouter create(FragmentActivity activity) {
        return new MenuRouter(activity);
    }

    private MenuRouter(FragmentActivity activity) {
        super();
        // The holder is asked for the activity on each call rather than keeping it in a field
        // here.
        holder = new RetainedFragmentHolder(activity);
    }

    private void navigateTo(AppScreen screen) {
        launch(screen, null);
    }

    private FragmentActivity requireActivity() {
        FragmentActivity activity = holder.getActivity();
        FragmentManager fm = activity == null ? null : activity.getSupportFragmentManager();
        // isStateSaved is true after onSaveInstanceState, so navigation is refused from then until
        // the activity is active again.
        boolean unavailable = activity == null || fm == null || fm.isStateSaved();
        if (unavailable) {
            throw new IllegalStateException("You must call router's methods when activity is alive");
        }
        return activity;
    }

    private void launch(AppScreen screen,
                        Parameters parametersSupplier) {
        Activity activity = requireActivity();
        Intent intent = MainActivity.createIntent(
                activity,
                screen,
                2
        );

        // Parameters write screen-specific extras, such as the link URI for the about-team and
        // tickets screens.
        if (parametersSupplier != null) {
            parametersSupplier.toIntent(intent);
        }

        activity.startActivity(intent);

        if (activity.getClass() != MainActivity.class) {
            // finishAffinity ends this activity and those below it in the task with the same
            // affinity, so back does not return to them.
            activity.finishAffinity();
        }
    }

    @Override
    public void showTournament() {
        navigateTo(AppScreen.TOURNAMENT);
    }

    @Override
    public void showAboutTeam(String uri) {
        launch(AppScreen.ABOUT_TEAM, new AboutTeamParameters(uri));
    }

    @Override
    public void showTickets(String uri) {
        launch(AppScreen.TICKETS, new TicketsParameters(uri));
    }

    @Override
    public void showFeed() {
        navigateTo(AppScreen.FEED);
    }

    @Override
    public void showCalendar() {
        navigateTo(AppScreen.CALENDAR);
    }

    @Override
    public void showPlayers() {
        navigateTo(AppScreen.PLAYERS);
    }

    @Override
    public void showTable() {
        navigateTo(AppScreen.TABLE);
    }

    @Override
    public void showVideo() {
        navigateTo(AppScreen.VIDEO);
    }

    @Override
    public void showClubs() {
        navigateTo(AppScreen.CLUBS);
    }

    @Override
    public void showStatistics() {
        navigateTo(AppScreen.STATISTICS);
    }

    @Override
    public void showSettings() {
        navigateTo(AppScreen.SETTINGS);
    }

    @Override
    public void showAbout() {
        navigateTo(AppScreen.ABOUT);
    }

    @Override
    public void showSubscriptions() {
        navigateTo(AppScreen.SUBSCRIPTIONS);
    }

    @Override
    public void showPricelessLeague() {
        navigateTo(AppScreen.PRICELESS_LEAGUE);
    }

    @Override
    public void openShopLink() {
        showToast(R.string.khl_shop_link);
    }

    @Override
    public void openTinkoffLink() {
        showToast(R.string.tinkoff_card_link);
    }

    @Override
    public void openOvertimeLink() {
        showToast(R.string.overtime_link);
    }

    private void showToast(int resId) {
        // Despite its name, this opens the link from the resource, and it requires a live activity
        // just as navigation does.
        Context context = requireActivity();
        String link = context.getString(resId);
        ExternalLinks.openLink(link, context);
    }
}
