/*
 * Builds the confirmation screen's parts for one dialog: a model from the parameters, an error
 * message maker and a presenter joined to the given view. create attaches the presenter to the
 * view before it returns. The getters then let the fragment register the model and the presenter
 * with its lifecycle.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class VotingConfirmationComponent {

    private final VotingConfirmationView view;
    private final VotingConfirmationPresenter presenter;
    private final VotingModel model;

    static VotingConfirmationComponent create(@NonNull Context context,
                                              @NonNull VotingConfirmationView view,
                                              @NonNull MastercardVotingConfirmationParameters parameters) {
        final MastercardVotingConfirmationModel model = new MastercardVotingConfirmationModel(parameters);
        // The application context keeps the message maker from holding a context that a retained
        // dialog can outlive.
        final DefaultMessageMaker resources = new DefaultMessageMaker(context.getApplicationContext());
        final MastercardVotingConfirmationPresenter presenter = new MastercardVotingConfirmationPresenter(view, model, resources);
        view.attachPresenter(presenter);

        return new VotingConfirmationComponent(view, presenter, model);
    }

    private VotingConfirmationComponent(VotingConfirmationView view,
                                        VotingConfirmationPresenter presenter,
                                        VotingModel model) {
        this.view = view;
        this.presenter = presenter;
        this.model = model;
    }

    VotingConfirmationPresenter getPresenter() {
        return presenter;
    }

    VotingModel getModel() {
        return model;
    }
}
