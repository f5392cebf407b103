package ru.vellanix.apps.khl.screens.accountbinding.khl;

import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;

import app.content.ContentSource;

import events.AccountBoundEvent;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.DisposableBag;

/**
 * Runs at most one request at a time; every success or error clears it so the next can start.
 */
final class KhlAccountBindingModel implements AccountBindingModel {

    /**
     * Scopes requested from VK: offline access and email.
     */
    private static final Collection AUTH_METHODS = ListUtils.listOf(new VKScope[]{VKScope.OFFLINE, VKScope.EMAIL});

    /**
     * Starts idle so subscribers get a status right away.
     */
    private final ec.a_2 state = ec.a_2.r1(AccountBindingStatus.idle());

    private final DisposableBag disposables = new DisposableBag();

    private final KhlApi api;

    private final ContentSource customerSource;

    private String email;

    private String phone;

    public KhlAccountBindingModel(KhlApi api, ContentSource customerSource) {
        this.api = api;
        this.customerSource = customerSource;
    }

    /**
     * Chains the bind call, then a fresh customer load, and publishes the result on the status
     * stream.
     */
    private void runBinding(ym.a_2 completable) {
        // only one request at a time
        if(disposables.isActive()) {
            return;
        }
        // Published before subscribing so the view shows progress for the whole request.
        state.d(AccountBindingStatus.binding());
        final ym.n_2 disposable = completable
                .F(mn.a_2.d())
                .e(createCustomerObservable())
                .s(an.a_2.b())
                .y(data -> onBound((CommonData) data), error -> onBindingError((Throwable) error));
        // Kept so isActive blocks a second request until a callback clears it.
        disposables.set(disposable);
    }

    @Override
    public void bindWithCredentials(String email, String password) {
        runBinding(api.bindAccount(email, password));
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public ym.f_2 getState() {
        // Exposed read-only so callers cannot push states.
        return state.u0();
    }

    @Override
    public Collection getAuthMethods() {
        return AUTH_METHODS;
    }

    @Override
    public void loadCommonData() {
        // Shares the single-request guard with binding, so loading and binding never overlap.
        if(disposables.isActive()) {
            return;
        }
        state.d(AccountBindingStatus.loading());
        // Forces a flagged fetch, then reloads customer data to see if an account is already
        // linked.
        final ym.n_2 disposable = api
                .fetchFlagged(true)
                .F(mn.a_2.d())
                .e(createCustomerObservable())
                .s(an.a_2.b())
                .y(data -> onAlreadyBound((CommonData) data), error -> onBindingError((Throwable) error));
        disposables.set(disposable);
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void reset() {
        // Only the status changes; email, phone and any running request stay.
        state.d(AccountBindingStatus.idle());
    }

    @Override
    public void bindWithVk(com.vk.api.sdk.auth.a_2 vkAuth) {
        runBinding(api.bindVkontakte(vkAuth.b()));
    }

    /**
     * Forces a reload and takes a single emission, so the chain completes after one customer
     * value.
     */
    private ym.j_2 createCustomerObservable() {
        return customerSource
                .load(true)
                .W0(1)
                .k1();
    }

    private void onBindingError(Throwable error) {
        // Cleared first so a new request is allowed once the error shows.
        disposables.clear();
        state.d(AccountBindingStatus.error(error));
    }

    private void onBound(CommonData data) {
        disposables.clear();
        // Posted before the state change so other screens learn of the binding even if this one is
        // gone.
        EventBus.post(new AccountBoundEvent());
        state.d(AccountBindingStatus.bound(data.getCustomer()));
    }

    private void onAlreadyBound(CommonData data) {
        disposables.clear();
        state.d(AccountBindingStatus.alreadyBound(data.getCustomer()));
    }
}
