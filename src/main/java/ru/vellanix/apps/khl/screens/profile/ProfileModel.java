/*
 * Keeps the profile form as a stream of immutable ModelState values held in a BehaviorRelay, whose
 * integer state code means 0 loaded, 1 loading, 2 submitting, 3 submitted, 4 load error and 5
 * validation or submit error. Loading asks the content source for the first data carrying a
 * customer and emits its fields as state 0. Every setter copies the latest state through its
 * builder and changes one field. submit validates that latest state; on failure it emits state 5
 * with a ValidationError, otherwise it fetches an ad id, registers the user, reloads the customer
 * and emits 3 or 5. Callers must call start or refresh before submit so the relay holds a state.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.text.TextUtils;

import app.content.ContentSource;
import rx.android.DisposableBag;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import time.clock.Clock;
import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Completable;
import com.jakewharton.rxrelay.BehaviorRelay;

final class ProfileModel implements ProfileModelContract {

    private final KhlApi api;
    private final ContentSource customerSource;
    private final AdIdProvider adIdProvider;
    private final Clock dateProvider;
    /**
     * Separate bags for the load and submit subscriptions; each receives the newest subscription
     * through replace.
     */
    private final DisposableBag loadDisposable = new DisposableBag();
    private final DisposableBag submitDisposable = new DisposableBag();
    /**
     * Holds the latest state for getValue and replays it to each new subscriber.
     */
    private final BehaviorRelay<ModelState> stateStore = BehaviorRelay.create();

    public ProfileModel(KhlApi api,
                        ContentSource customerSource,
                        AdIdProvider adIdProvider,
                        Clock dateProvider) {
        this.api = api;
        this.customerSource = customerSource;
        this.adIdProvider = adIdProvider;
        this.dateProvider = dateProvider;
    }

    private void loadCustomer() {
        // state 1: loading
        ModelState initial = new ModelState(1, null, null, null, null, null, null, false, null);
        stateStore.call(initial);
        // Waits for the first data that carries a customer and ignores updates without one;
        // results come back on the thread from AndroidSchedulers.mainThread().
        Subscription disposable = customerSource.load(true)
                .filter(commonData -> commonData.getCustomer() != null)
                .take(1)
                .map(CommonData::getCustomer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCustomer, this::emitLoadError);
        loadDisposable.replace(disposable);
    }

    private void emitLoadError(Throwable e) {
        // Load error keeps no form data, only the throwable for the presenter to format.
        ModelState state = new ModelState(4, null, null, null, null, null, null, false, e);
        stateStore.call(state);
    }

    private void applyCustomer(Customer customer) {
        SimpleDate date = null;
        if (customer.getBirthDate() != null) {
            // The customer's birth date is a string and is parsed here; a null date stays null,
            // which validation treats as "not given".
            date = SimpleDate.parseUsDashFormattedDate(customer.getBirthDate());
        }
        ModelState newState = new ModelState(
                0,
                customer.getName(),
                customer.getLastName(),
                date,
                customer.getEmail(),
                customer.getPhone(),
                customer.getGender(),
                customer.isEmailPermission(),
                null);
        stateStore.call(newState);
    }

    private Completable sendProfileForAd(ModelState state, String adId) {
        return sendProfile(state, adId);
    }

    private Completable sendProfile(ModelState state, String adId) {
        // An empty ad id is sent to the API as null rather than as a blank string.
        if ("".equals(adId)) {
            adId = null;
        }
        return api.registerUser(state.getEmail(),
                state.getFirstName(),
                state.getLastName(),
                state.getBirthDate(),
                state.getPhone(),
                state.getGender(),
                state.isEmailPermission(),
                adId);
    }

    private void submitProfile(ModelState state) {
        // Switches to submitting and clears any earlier error while keeping the entered values.
        updateState(builder -> builder.setState(2).setError(null));
        // Gets the ad id, moves to the io scheduler, registers the user, then waits for one
        // emission of a forced customer reload before returning to the main thread; success leads
        // to state 3, any failure along the chain to state 5 with that throwable.
        Subscription disposable = adIdProvider.getAdId()
                .observeOn(Schedulers.io())
                .flatMapCompletable(adId -> sendProfileForAd(state, adId))
                .andThen(customerSource.load(true).first().toCompletable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::completeSubmit,
                        this::showSubmitError);
        submitDisposable.replace(disposable);

    }

    private void completeSubmit() {
        updateState(builder -> builder.setState(3));
    }

    private void showSubmitError(Throwable e) {
        updateState(builder -> builder.setState(5).setError(e));
    }


    private void updateState(ru.vellanix.apps.khl.utils.function.Function<ModelState.Builder, ModelState.Builder> function) {
        // Null only before anything was emitted; then the change is applied to an empty builder.
        ModelState state = stateStore.getValue();
        ModelState newState = (function.apply((state == null ? ModelState.builder() :
                state.toBuilder()))).build();
        stateStore.call(newState);
    }

    /**
     * Setters keep the state code, so while the form shows a validation error (5) each edit
     * re-emits state 5 with the new value.
     */
    @Override
    public void setLastName(String s) {
        updateState(builder -> builder.setLastName(s));
    }

    @Override
    public void setEmail(String s) {
        updateState(builder -> builder.setEmail(s));
    }

    @Override
    public void setGender(Gender gender) {
        updateState(builder -> builder.setGender(gender));
    }

    @Override
    public void setBirthDate(SimpleDate simpleDate) {
        updateState(builder -> builder.setBirthDate(simpleDate));
    }

    @Override
    public void setPhone(String s) {
        updateState(builder -> builder.setPhone(s));
    }

    @Override
    public void setEmailPermission(boolean permission) {
        updateState(builder -> builder.setEmailPermission(permission));
    }

    @Override
    public void setFirstName(String s) {
        updateState(builder -> builder.setFirstName(s));
    }

    @Override
    public void submit() {
        final ModelState state = stateStore.getValue();
        final String firstName = state.getFirstName();
        // First name and email are required: empty fails. Last name, phone and birth date are
        // optional: empty or null passes, otherwise the validator decides. Example: first name "",
        // last name "" gives isValidFirstName false and isValidLastName true.
        final boolean isValidFirstName = !TextUtils.isEmpty(firstName) && ProfileFieldsValidator.isFirstNameValid(firstName);
        final String lastName = state.getLastName();
        final boolean isValidLastName = TextUtils.isEmpty(lastName) || ProfileFieldsValidator.isLastNameValid(lastName);
        final String email = state.getEmail();
        final boolean isValidEmail = !TextUtils.isEmpty(email) && ProfileFieldsValidator.isEmailValid(email);
        final SimpleDate birthDate = state.getBirthDate();
        final String phone = state.getPhone();
        final boolean isValidPhone = TextUtils.isEmpty(phone) || ProfileFieldsValidator.isPhoneValid(phone);
        final boolean isValidBirthDate = birthDate == null || ProfileFieldsValidator.isBirthdateValid(birthDate, dateProvider.now());
        if (!isValidFirstName
                || !isValidLastName
                || !isValidEmail
                || !isValidPhone
                || !isValidBirthDate) {
            // Records validity and emptiness per field so the presenter can pick the field and
            // choose EMPTY or WRONG_DATA.
            final ValidationError error = new ValidationError(
                    isValidEmail,
                    TextUtils.isEmpty(email),
                    isValidFirstName,
                    TextUtils.isEmpty(firstName),
                    isValidLastName,
                    TextUtils.isEmpty(lastName),
                    isValidPhone,
                    TextUtils.isEmpty(phone),
                    isValidBirthDate);
            // No request is made; the state moves to 5 with the ValidationError while the field
            // values stay as entered.
            updateState(builder -> builder.setState(5).setError(error));
        } else {
            submitProfile(state);
        }
    }

    @Override
    public void start() {
        // Loads only when no state exists yet, so a restart keeps edited values; refresh always
        // reloads.
        if (!stateStore.hasValue()) {
            loadCustomer();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public Observable<ModelState> getState() {
        return stateStore;
    }

    @Override
    public void refresh() {
        loadCustomer();
    }
}
