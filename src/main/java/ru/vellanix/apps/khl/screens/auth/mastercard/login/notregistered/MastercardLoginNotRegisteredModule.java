/*
 * Assembles the not-registered step of this login flow: config creates a presenter from the view
 * and the shared auth router, attaches it to the view and returns both in a Configuration.
 * Configuration is a fixed pair whose equality, hash and text form are built from the two
 * references.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;

final class MastercardLoginNotRegisteredModule {
    static final class Configuration {
        private final MastercardLoginNotRegisteredContract.View view;
        private final MastercardLoginNotRegisteredContract.Presenter presenter;

        public Configuration(final MastercardLoginNotRegisteredContract.View view, final MastercardLoginNotRegisteredContract.Presenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public MastercardLoginNotRegisteredContract.View getView() {
            return this.view;
        }

        public MastercardLoginNotRegisteredContract.Presenter getPresenter() {
            return this.presenter;
        }

        /**
         * Matches only another Configuration whose view and presenter are each equal or both null;
         * the view is checked first.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MastercardLoginNotRegisteredModule.Configuration)) return false;
            final MastercardLoginNotRegisteredModule.Configuration other = (MastercardLoginNotRegisteredModule.Configuration) o;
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
            // Two fields give result = (1*59 + h(view))*59 + h(presenter), with 43 for null, so an
            // all-null pair hashes to 102*59+43 = 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $view = this.getView();
            result = result * PRIME + ($view == null ? 43 : $view.hashCode());
            final Object $presenter = this.getPresenter();
            result = result * PRIME + ($presenter == null ? 43 : $presenter.hashCode());
            return result;
        }

        public String toString() {
            return "MastercardLoginNotRegisteredModule.Configuration(view=" + this.getView() + ", presenter=" + this.getPresenter() + ")";
        }
    }

    /**
     * Context must be an Activity since it is cast for the router lookup; nothing else is taken
     * from it here.
     */
    static MastercardLoginNotRegisteredModule.Configuration config(final Context context, final MastercardLoginNotRegisteredContract.View view) {
        final MastercardLoginNotRegisteredContract.Presenter presenter = new MastercardLoginNotRegisteredPresenter(view, DefaultMastercardAuthRouter.getInstance((Activity) context));
        // Setting the presenter before returning keeps the view and the Configuration pointing at
        // the same presenter.
        view.setPresenter(presenter);
        return new MastercardLoginNotRegisteredModule.Configuration(view, presenter);
    }
}
