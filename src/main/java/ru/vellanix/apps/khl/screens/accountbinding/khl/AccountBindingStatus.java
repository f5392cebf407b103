/*
 * Immutable snapshot of the binding screen's state: a status code plus, depending on that code, a
 * customer or an error. The factory methods are the intended constructors. Only bound and
 * alreadyBound carry a customer, only error carries a throwable, and the other factories leave
 * both null.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import ru.vellanix.apps.khl.model.Customer;

@lombok.Value
class AccountBindingStatus {

    /**
     * Annotation that holds the int codes and is placed on the status field to mark which ints it
     * accepts.
     */
    @interface Status {

        int IDLE = 0;

        int BINDING = 1;

        int ERROR = 2;

        int BOUND = 3;

        int LOADING = 4;

        int ALREADY_BOUND = 5;

    }

    private final @Status int status;

    private final Customer customer;

    private final Throwable error;

    static AccountBindingStatus bound(Customer customer) {
        return new AccountBindingStatus(Status.BOUND, customer, null);
    }

    static AccountBindingStatus binding() {
        return new AccountBindingStatus(Status.BINDING, null, null);
    }

    static AccountBindingStatus error(Throwable e) {
        return new AccountBindingStatus(Status.ERROR, null, e);
    }

    static AccountBindingStatus idle() {
        return new AccountBindingStatus(Status.IDLE, null, null);
    }

    static AccountBindingStatus loading() {
        return new AccountBindingStatus(Status.LOADING, null, null);
    }

    static AccountBindingStatus alreadyBound(Customer customer) {
        return new AccountBindingStatus(Status.ALREADY_BOUND, customer, null);
    }

}
