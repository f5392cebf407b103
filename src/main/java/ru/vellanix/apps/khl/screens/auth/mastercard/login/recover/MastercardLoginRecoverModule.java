/*
 * Assembles the recovery step of this login flow: config takes the mastercardClient from the
 * provider factory, builds an error message maker and a presenter over the given view and the
 * shared router, attaches the presenter and returns view and presenter as a Configuration.
 * Configuration is a fixed pair compared, hashed and printed by those two references.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

public final class MastercardLoginRecoverModule {
    public static final class Configuration {
        private final MastercardLoginRecoverContract.View view;
        private final MastercardLoginRecoverContract.Presenter presenter;

        public Configuration(final MastercardLoginRecoverContract.View view, final MastercardLoginRecoverContract.Presenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public MastercardLoginRecoverContract.View getView() {
            return this.view;
        }

        public MastercardLoginRecoverContract.Presenter getPresenter() {
            return this.presenter;
        }

        /**
         * A null or non-Configuration argument fails at instanceof; otherwise views, then
         * presenters, must be equal or both null.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MastercardLoginRecoverModule.Configuration)) return false;
            final MastercardLoginRecoverModule.Configuration other = (MastercardLoginRecoverModule.Configuration) o;
            final Object this$view = this.getView();
            final Object other$view = other.getView();
            if (this$view == null ? other$view != null : !this$view.equals(other$view))
                return false;
            final Object this$presenter = this.getPresenter();
            final Object other$presenter = other.getPresenter();
            if (this$presenter == null ? other$presenter != null : !this$presenter.equals(other$presenter))
                return false;
            return true;
        }

        public int hashCode() {
            // Same scheme as the other screen configurations: start at 1, multiply by 59 and add
            // each field's hash, 43 for null, so two nulls give 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $view = this.getView();
            result = result * PRIME + ($view == null ? 43 : $view.hashCode());
            final Object $presenter = this.getPresenter();
            result = result * PRIME + ($presenter == null ? 43 : $presenter.hashCode());
            return result;
        }

        public String toString() {
            return "MastercardLoginRecoverModule.Configuration(view=" + this.getView() + ", presenter=" + this.getPresenter() + ")";
        }
    }

    /**
     * Context doubles as the Activity for the router lookup, so passing a non-Activity context
     * throws ClassCastException after the client and message maker are already created.
     */
    public static MastercardLoginRecoverModule.Configuration config(final Context context, final MastercardLoginRecoverContract.View view) {
        final KhlClient apiClient = KhlProvidersFactory.getInstance(context).khlClient();
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MastercardLoginRecoverContract.Presenter presenter = new MastercardLoginRecoverPresenter(view, KhlProvidersFactory.getInstance(context).mastercardClient(),
                DefaultMastercardAuthRouter.getInstance((Activity) context), errorMessageMaker);
        // Wiring happens before return, so the presenter in the Configuration is the one the view
        // holds.
        view.setPresenter(presenter);
        return new MastercardLoginRecoverModule.Configuration(view, presenter);
    }
}
