/*
 * Assembles the privacy policy screen. build takes the application context from the activity and
 * uses it to create a message maker and to obtain the agreement and common-data providers and the
 * token registration scheduler. It passes these, along with the view, to a new presenter. The view
 * receives the presenter before build returns the component, whose getters expose the same pair.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.push.TokenRegistrationScheduler;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.widgets.errors.DefaultMessageMaker;

final class PrivacyPolicyComponent {

    private final PrivacyPolicyContract.View view;
    private final PrivacyPolicyContract.Presenter presenter;

    private PrivacyPolicyComponent(PrivacyPolicyContract.View view, PrivacyPolicyContract.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    static PrivacyPolicyComponent build(FragmentActivity activity, PrivacyPolicyContract.View view) {
        Context applicationContext = activity.getApplicationContext();
        DefaultMessageMaker messageMaker = new DefaultMessageMaker(applicationContext);
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(applicationContext);
        AgreementProvider agreementProvider = providersFactory.agreementProvider();
        CommonDataProvider commonDataProvider = providersFactory.commonDataProvider();
        TokenRegistrationScheduler messagingTokenHelper = TokenRegistrationScheduler.getInstance(applicationContext);

        PrivacyPolicyPresenter presenter = new PrivacyPolicyPresenter(view, agreementProvider, messagingTokenHelper, commonDataProvider, messageMaker);
        // After this call the view and presenter refer to each other, because the presenter was
        // constructed with the view.
        view.setPresenter(presenter);
        return new PrivacyPolicyComponent(view, presenter);
    }

    public PrivacyPolicyContract.Presenter getPresenter() {
        return presenter;
    }

    public PrivacyPolicyContract.View getView() {
        return view;
    }
}
