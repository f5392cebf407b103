/*
 * Builds the voting confirmation screen. config wraps the passed parameters in the model, joins
 * the model with a message maker in a presenter, attaches the presenter to the view and returns
 * the three together. No client, item factory or navigator is wired here; the model is built from
 * the parameters alone.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import android.content.Context;

import lombok.Data;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardVotingConfirmationModule {
    /**
     * Always throws, leaving config as the only way to use this class.
     */
    private MastercardVotingConfirmationModule() {
        throw new Impossibru();
    }

    static Configuration config(Context context,
                                MastercardVotingConfirmationContract.View view,
                                MastercardVotingConfirmationParameters parameters) {
        MastercardVotingConfirmationContract.Model model = new MastercardVotingConfirmationModel(parameters);

        // The message maker gets the application context, so it does not hold on to the passed
        // context, which may be an activity.
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(context.getApplicationContext());
        MastercardVotingConfirmationContract.Presenter presenter = new MastercardVotingConfirmationPresenter(view, model, messageMaker);
        view.setPresenter(presenter);
        return new Configuration(view, presenter, model);
    }

    @Data
    static final class Configuration {
        private final MastercardVotingConfirmationContract.View view;
        private final MastercardVotingConfirmationContract.Presenter presenter;
        private final MastercardVotingConfirmationContract.Model model;
    }
}
