/*
 * Connects the profile view to the model: it subscribes to the model's state stream, turns each
 * state into view calls, and forwards view events to model setters or submit. The last state code
 * and a force flag decide when the form fields are re-filled from the state, so ordinary edits do
 * not overwrite the view. It also remembers the validation error on screen so repeated emissions
 * of the same error are not shown again. start must come before stop; stop only cancels the
 * subscription.
 */
package ru.vellanix.apps.khl.screens.profile;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import rx.android.DisposableBag;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;

final class ProfilePresenter implements ProfilePresenter2 {

  private final DisposableBag subscriptions = new DisposableBag();
  private final ProfileView view;
  private final ProfileModelContract model;
  private final ProfileScreen navigator;
  private final MessageMaker errorFormatter;
  /**
   * Starts at a value that matches no state code, so the first state always counts as a change.
   */
  private int lastState = Integer.MAX_VALUE;
  /**
   * Set by start so the first state after subscribing re-fills the fields even if its code is
   * unchanged.
   */
  private boolean forceRender;
  /**
   * Field and type of the validation error currently shown; cleared whenever another kind of state
   * or error is displayed, or on submit.
   */
  private FormField shownField;
  private FieldErrorType shownError;
  /**
   * If a state arrives while an earlier one is still being handled, it is dropped rather than
   * handled recursively.
   */
  private boolean processing;

  public ProfilePresenter(ProfileView view, ProfileModelContract model, ProfileScreen navigator,
      MessageMaker errorFormatter) {
    this.view = view;
    this.model = model;
    this.navigator = navigator;
    this.errorFormatter = errorFormatter;
  }

  private void showValidationError(ModelState state, boolean forceRender) {
    if (forceRender) {
      render(state);
    }
    view.showContent();
    final Throwable error = state.getError();
    if (error instanceof ValidationError) {
      ValidationError exception = (ValidationError) error;
      final FormField field;

      final FieldErrorType type;
      // Fields are checked in this priority, email, first name, last name, phone, birth date, and
      // only the first failing one is shown. Example: empty email and invalid first name give
      // EMAIL with EMPTY.
      if (!exception.isEmailValid()) {
        field = FormField.EMAIL;
        if (!exception.isEmailEmpty()) {
          type = FieldErrorType.WRONG_DATA;
        } else {
          type = FieldErrorType.EMPTY;
        }
      } else if (!exception.isFirstNameValid()) {
        field = FormField.FIRST_NAME;
        if (!exception.isFirstNameEmpty()) {
          type = FieldErrorType.WRONG_DATA;
        } else {
          type = FieldErrorType.EMPTY;
        }
      } else if (!exception.isLastNameValid()) {
        field = FormField.LAST_NAME;
        if (!exception.isLastNameEmpty()) {
          type = FieldErrorType.WRONG_DATA;
        } else {
          type = FieldErrorType.EMPTY;
        }
      } else if (!exception.isPhoneValid()) {
        field = FormField.PHONE;
        if (!exception.isPhoneEmpty()) {
          type = FieldErrorType.WRONG_DATA;
        } else {
          type = FieldErrorType.EMPTY;
        }
      } else {
        // Birth date is only ever WRONG_DATA, because a missing date counts as valid.
        if (!exception.isBirthDateValid()) {
          field = FormField.BIRTH_DATE;
          type = FieldErrorType.WRONG_DATA;
        } else {
          // Reached only if the error reports every field valid; ProfileModel creates a
          // ValidationError only when some check failed.
          throw new AssertionFailure();
        }
      }
      // Since each edit during state 5 re-emits the same error, this skip keeps the message from
      // being shown again on every keystroke.
      if (shownField == field && shownError == type) {
        return;
      }
      view.showValidationError(field, type);
      shownField = field;
      shownError = type;
    } else {
      // Other errors, such as a failed registration, are formatted by MessageMaker and clear the
      // remembered validation error.
      view.showError(errorFormatter.makeMessage(error));
      resetShown();
    }
  }

  private void resetShown() {
    shownField = null;
    shownError = null;
  }

  private void handleState(ModelState state) {
    if (processing) {
      return;
    }
    processing = true;
    final int state1 = state.getState();
    // Re-render on a start request or a change of code; staying in state 0 while typing does not
    // push values back into the inputs.
    final boolean forceRender = this.forceRender || state1 != lastState;
    this.forceRender = false;
    lastState = state1;
    switch (state1) {
      // customer loaded
      case 0:
        if (forceRender) {
          render(state);
        }
        view.hideError();
        resetShown();
        view.showContent();
        break;
      // loading or submitting
      case 1:
      case 2:
        view.showLoading();
        resetShown();
        break;
      // submitted
      case 3:
        // Registration succeeded, so the screen is closed through the navigator.
        navigator.close();
        break;
      // validation or submit error
      case 5:
        showValidationError(state, forceRender);
        break;
      // load error
      case 4:
        String errorMessage = errorFormatter.makeMessage(state.getError());
        view.showLoadError(errorMessage);
        resetShown();
        break;
      default:
        // Any code outside 0 to 5 is treated as a programming error.
        throw new AssertionFailure();
    }
    processing = false;
  }

  private void render(ModelState state) {
    view.setEmail(state.getEmail());
    view.setFirstName(state.getFirstName());
    view.setLastName(state.getLastName());
    view.setBirthDate(state.getBirthDate());
    view.setGender(state.getGender());
    view.setPhone(state.getPhone());
    view.setDisallowMailing(state.isEmailPermission());
  }

  private void subscribeToState() {
    Subscription disposable = model.getState()
        .subscribe(this::handleState, rx.android.ErrorLogger::onError);
    subscriptions.replace(disposable);
  }

  @Override
  public void onLastNameChanged(String lastName) {
    model.setLastName(lastName);
  }

  @Override
  public void onEmailChanged(String email) {
    model.setEmail(email);
  }

  @Override
  public void refresh() {
    model.refresh();
  }

  @Override
  public void onGenderChanged(Gender gender) {
    model.setGender(gender);
  }

  @Override
  public void onBirthDateChanged(SimpleDate birthDate) {
    model.setBirthDate(birthDate);
  }

  @Override
  public void onPhoneChanged(String phone) {
    model.setPhone(phone);
  }

  @Override
  public void onSubmit() {
    // Cleared so submitting again with the same invalid data shows the same message again even
    // though the state code stays 5.
    resetShown();
    model.submit();
  }

  @Override
  public void onEmailPermissionChanged(boolean emailPermission) {
    model.setEmailPermission(emailPermission);
  }

  @Override
  public void onFirstNameChanged(String firstName) {
    model.setFirstName(firstName);
  }

  @Override
  public void start() {
    // The relay replays its latest state on subscribe, and this flag makes that state re-fill the
    // form.
    forceRender = true;
    subscribeToState();
  }

  @Override
  public void stop() {
    // Cancels only the view's subscription; the model keeps its state for the next start.
    subscriptions.cancel();
  }
}
