/*
 * Assembles the code entry step of sign-up: config gets the API client from the provider factory,
 * builds an error message maker and a presenter bound to the given card token, attaches the
 * presenter to the view and returns both in a Configuration. Unlike the other auth modules here,
 * it needs no router, so the context is never cast to Activity.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import android.content.Context;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class MastercardSignUpCodeModule {
    static final class Configuration {
        private final MastercardSignUpCodeContract.View view;
        private final MastercardSignUpCodeContract.Presenter presenter;

        public Configuration(final MastercardSignUpCodeContract.View view, final MastercardSignUpCodeContract.Presenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public MastercardSignUpCodeContract.View getView() {
            return this.view;
        }

        public MastercardSignUpCodeContract.Presenter getPresenter() {
            return this.presenter;
        }

        /**
         * Views are compared first, then presenters; each pair must be equal or both null, and any
         * non-Configuration argument returns false.
         */
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MastercardSignUpCodeModule.Configuration)) return false;
            final MastercardSignUpCodeModule.Configuration other = (MastercardSignUpCodeModule.Configuration) o;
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
            // Multiplier 59 and 43 for null; an all-null Configuration hashes to (1*59+43)*59+43 =
            // 6061.
            final int PRIME = 59;
            int result = 1;
            final Object $view = this.getView();
            result = result * PRIME + ($view == null ? 43 : $view.hashCode());
            final Object $presenter = this.getPresenter();
            result = result * PRIME + ($presenter == null ? 43 : $presenter.hashCode());
            return result;
        }

        public String toString() {
            return "MastercardSignUpCodeModule.Configuration(view=" + this.getView() + ", presenter=" + this.getPresenter() + ")";
        }
    }

    /**
     * cardToken is passed to the presenter unchanged; this method neither checks it for null nor
     * reads it.
     */
    static MastercardSignUpCodeModule.Configuration config(final Context context, final MastercardSignUpCodeContract.View view, final String cardToken) {
        final KhlClient apiClient = KhlProvidersFactory.getInstance(context).khlClient();
        final DefaultMessageMaker errorMessageMaker = new DefaultMessageMaker(context);
        final MastercardSignUpCodeContract.Presenter presenter = new MastercardSignUpCodePresenter(view, apiClient, errorMessageMaker, cardToken);
        // The view receives the same presenter instance that the returned Configuration carries.
        view.setPresenter(presenter);
        return new MastercardSignUpCodeModule.Configuration(view, presenter);
    }
}
