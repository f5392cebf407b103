/*
 * Assembles the sign-up entry step of this auth flow: config builds a presenter from the view and
 * the shared router obtained through the Activity, hands it to the view and returns both in a
 * Configuration, a fixed pair whose value methods use only those two references.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import android.app.Activity;
import android.content.Context;

import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;

final class MastercardSignUpModule {
    static final class Configuration {
        private final MastercardSignUpContract.View view;
        private final MastercardSignUpContract.Presenter presenter;

        public Configuration(final MastercardSignUpContract.View view, final MastercardSignUpContract.Presenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public MastercardSignUpContract.View getView() {
            return this.view;
        }

        public MastercardSignUpContract.Presenter getPresenter() {
            return this.presenter;
        }

        /**
         * Equal when the other object is a Configuration with equal views and equal presenters,
         * nulls matching nulls.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MastercardSignUpModule.Configuration)) return false;
            final MastercardSignUpModule.Configuration other = (MastercardSignUpModule.Configuration) o;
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

        /**
         * With a view hash of 10 and a presenter hash of 20 the result is (1*59+10)*59+20 =
         * 69*59+20 = 4091.
         */
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $view = this.getView();
            result = result * PRIME + ($view == null ? 43 : $view.hashCode());
            final Object $presenter = this.getPresenter();
            result = result * PRIME + ($presenter == null ? 43 : $presenter.hashCode());
            return result;
        }

        public String toString() {
            return "MastercardSignUpModule.Configuration(view=" + this.getView() + ", presenter=" + this.getPresenter() + ")";
        }
    }

    /**
     * Only the cast to Activity uses the context, so it must be an Activity or a
     * ClassCastException is thrown before setPresenter runs.
     */
    static MastercardSignUpModule.Configuration config(final Context context, final MastercardSignUpContract.View view) {
        final MastercardSignUpContract.Presenter presenter = new MastercardSignUpPresenter(view, DefaultMastercardAuthRouter.getInstance((Activity) context));
        view.setPresenter(presenter);
        return new MastercardSignUpModule.Configuration(view, presenter);
    }
}
