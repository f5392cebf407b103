/*
 * Assembles this login screen: config pulls shared clients from the provider factory, builds a
 * model and a presenter over the given view, registers the presenter on the view and returns all
 * three in a Configuration. Configuration is a fixed holder whose equals, hashCode and toString go
 * by the three references, any of which may be null.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class MastercardLoginModule {
    /**
     * Holds the view, presenter and model produced together by config; the fields are final and
     * set only in the constructor, so the references never change after creation.
     */
    public static final class Configuration {
        private final MastercardLoginContract.View view;
        private final MastercardLoginContract.Presenter presenter;
        private final MastercardLoginContract.Model model;

        public Configuration(final MastercardLoginContract.View view, final MastercardLoginContract.Presenter presenter, final MastercardLoginContract.Model model) {
            this.view = view;
            this.presenter = presenter;
            this.model = model;
        }

        public MastercardLoginContract.View getView() {
            return this.view;
        }

        public MastercardLoginContract.Presenter getPresenter() {
            return this.presenter;
        }

        public MastercardLoginContract.Model getModel() {
            return this.model;
        }

        /**
         * Compares the three references in order with their own equals, stopping at the first
         * mismatch; two nulls in one slot match, and a null or foreign argument fails the
         * instanceof test.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MastercardLoginModule.Configuration)) return false;
            final MastercardLoginModule.Configuration other = (MastercardLoginModule.Configuration) o;
            final Object this$view = this.getView();
            final Object other$view = other.getView();
            if (this$view == null ? other$view != null : !this$view.equals(other$view))
                return false;
            final Object this$presenter = this.getPresenter();
            final Object other$presenter = other.getPresenter();
            if (this$presenter == null ? other$presenter != null : !this$presenter.equals(other$presenter))
                return false;
            final Object this$model = this.getModel();
            final Object other$model = other.getModel();
            if (this$model == null ? other$model != null : !this$model.equals(other$model))
                return false;
            return true;
        }

        public int hashCode() {
            // Folds each field in as result * 59 + hash, using 43 for a null field; with all three
            // null that gives ((1*59+43)*59+43)*59+43 = 357642.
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

        public String toString() {
            return "MastercardLoginModule.Configuration(view=" + this.getView() + ", presenter=" + this.getPresenter() + ", model=" + this.getModel() + ")";
        }
    }

    /**
     * Requires context to be an Activity, because the router lookup casts it; any other context
     * fails with ClassCastException after the model is built but before the presenter exists.
     */
    public static MastercardLoginModule.Configuration config(final Context context, final MastercardLoginContract.View view) {
        final KhlClient apiClient = KhlProvidersFactory.getInstance(context).khlClient();
        final MastercardLoginModel model = new MastercardLoginModelImpl(KhlProvidersFactory.getInstance(context).mastercardClient(),
                KhlProvidersFactory.getInstance(context).konnektuHelper());
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MastercardLoginContract.Presenter presenter = new MastercardLoginPresenter(view, model, DefaultMastercardAuthRouter.getInstance((Activity) context), errorMessageMaker);
        // The view is given its presenter here, so the returned Configuration always holds an
        // already wired view.
        view.setPresenter(presenter);
        return new MastercardLoginModule.Configuration(view, presenter, model);
    }
}
