package ru.vellanix.apps.khl.screens.mastercard.dialogs.voteguide;

/**
 * Presenter of the vote guide dialog; it attaches itself to the screen when built. OK opens the
 * calendar, where the matches to vote for are, and closes the guide.
 */
final class VoteGuideScreenPresenter implements VoteGuideScreenContract.Presenter {

    private final VoteGuideScreenContract.Router router;

    VoteGuideScreenPresenter(VoteGuideScreenContract.View view, VoteGuideScreenContract.Router router) {
        this.router = router;
        // The view gets its presenter as soon as this is constructed, so no separate attach step
        // is needed.
        view.setPresenter(this);
    }

    @Override
    public void onOkClick() {
        // The calendar is opened before the guide is closed.
        router.openCalendar();
        router.closeScreen();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
