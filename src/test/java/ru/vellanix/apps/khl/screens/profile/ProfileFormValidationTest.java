/*
 * Builds a ProfilePresenter over a ProfileModel whose data source returns one fixed CommonData,
 * and records what the presenter pushes into a stub view. Starting both and draining the main
 * looper fills the view's name and email. An edited email that is not an address, once submitted,
 * must come back as a validation error on the email field.
 */
package ru.vellanix.apps.khl.screens.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import rx.Observable;

/**
 * The profile form loads the signed-in customer into the fields, and submitting an edited email
 * that is not an address reports the email field instead of sending the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormValidationTest {

    @Test
    public void invalidEmailIsReportedOnSubmit() {
        Customer customer = new Customer();
        customer.setName("Ivan");
        customer.setEmail("ivan@example.com");
        CommonData data = new CommonData();
        data.setCustomer(customer);

        // The second argument answers every load, whatever the force flag, with the same ready
        // CommonData.
        ProfileModel model = new ProfileModel(null, force -> Observable.just(data), null, () -> 0L);
        FormView view = new FormView();
        ProfilePresenter presenter = new ProfilePresenter(view, model, () -> { }, Throwable::getMessage);

        // The presenter starts first and the model second. Idling the main looper then runs
        // whatever either posted to the main thread, before the view's fields are checked.
        presenter.start();
        model.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ivan", view.firstName);
        assertEquals("ivan@example.com", view.email);

        presenter.onEmailChanged("ivan-at-example");
        // Submitting must report the bad address through showValidationError.
        presenter.onSubmit();

        assertEquals(FormField.EMAIL, view.errorField);
        assertEquals(FieldErrorType.WRONG_DATA, view.errorType);
    }

    /**
     * Keeps only what the assertions read: the name and email as set, and the last field and error
     * type given to showValidationError. Every other call is ignored.
     */
    private static final class FormView implements ProfileView {
        String firstName;
        String email;
        FormField errorField;
        FieldErrorType errorType;

        @Override public void attachPresenter(Object presenter) { }
        @Override public void showLoading() { }
        @Override public void showContent() { }
        @Override public void hideError() { }
        @Override public void showError(String errorMessage) { }
        @Override public void showLoadError(String errorMessage) { }

        @Override
        public void showValidationError(FormField field, FieldErrorType errorType) {
            this.errorField = field;
            this.errorType = errorType;
        }

        @Override public void setEmail(String email) { this.email = email; }
        @Override public void setFirstName(String firstName) { this.firstName = firstName; }
        @Override public void setLastName(String lastName) { }
        @Override public void setBirthDate(SimpleDate birthDate) { }
        @Override public void setGender(Gender gender) { }
        @Override public void setPhone(String phone) { }
        @Override public void setDisallowMailing(boolean isDisallowed) { }
    }
}
