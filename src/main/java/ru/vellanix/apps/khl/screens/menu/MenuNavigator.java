package ru.vellanix.apps.khl.screens.menu;

/**
 * Screens and external links the side menu opens; MenuRouter starts them through MainActivity.
 */
interface MenuNavigator {

    void showTournament();

    /**
     * The address passed in is handed through as is. showTickets takes one the same way.
     */
    void showAboutTeam(String uri);

    void showTickets(String uri);

    void showFeed();

    void showCalendar();

    void showPlayers();

    void showTable();

    void showVideo();

    void showClubs();

    void showStatistics();

    void showSettings();

    void showAbout();

    void showSubscriptions();

    void showPricelessLeague();

    void openShopLink();

    void openTinkoffLink();

    void openOvertimeLink();
}
