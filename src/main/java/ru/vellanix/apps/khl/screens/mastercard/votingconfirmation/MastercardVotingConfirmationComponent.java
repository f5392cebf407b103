/*
 * Assembles the voting-confirmation screen. It builds the model from the parameters, then a
 * presenter over the view and model with a message maker, and registers that presenter back on the
 * view. The component only holds the three parts for callers to fetch.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import android.content.Context;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardVotingConfirmationComponent {

    private final MastercardVotingConfirmationContract.View view;
    private final MastercardVotingConfirmationContract.Presenter presenter;
    private final MastercardVotingConfirmationContract.Model model;

    /**
     * Private, so build is the only way to get a wired instance.
     */
    private MastercardVotingConfirmationComponent(
            MastercardVotingConfirmationContract.View view,
            MastercardVotingConfirmationContract.Presenter presenter,
            MastercardVotingConfirmationContract.Model model) {

        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    static MastercardVotingConfirmationComponent build(
            Context context,
            MastercardVotingConfirmationContract.View view,
            MastercardVotingConfirmationParameters params
    ) {

        final MastercardVotingConfirmationContract.Model model = new MastercardVotingConfirmationModel(params);

        // The message maker gets the application context, so it keeps no reference to a
        // shorter-lived context passed in, such as an activity.
        final Context appCtx = context.getApplicationContext();
        final MastercardVotingConfirmationContract.Presenter presenter = new MastercardVotingConfirmationPresenter(
                view,
                model,
                new DefaultMessageMaker(appCtx)
        );

        // Closes the cycle: the presenter received the view in its constructor, and the view now
        // receives the presenter.
        view.setPresenter(presenter);

        return new MastercardVotingConfirmationComponent(
                view,
                presenter,
                model
        );
    }

    public MastercardVotingConfirmationContract.Model getModel() {
        return model;
    }

    public MastercardVotingConfirmationContract.Presenter getPresenter() {
        return presenter;
    }

    public MastercardVotingConfirmationContract.View getView() {
        return view;
    }
}
