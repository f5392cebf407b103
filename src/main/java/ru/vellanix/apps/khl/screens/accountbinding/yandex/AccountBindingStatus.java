/*
 * Holds an immutable snapshot of one binding attempt: an int status code plus a customer on
 * success or an error on failure. Four factories each fill only the field their state needs. Value
 * equality compares the status and both fields, so any two idle or any two loading snapshots are
 * equal.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import ru.vellanix.apps.khl.model.Customer;

final class AccountBindingStatus {

    /**
     * The presenter's switch handles exactly these four codes; any other value passed to the
     * public constructor makes it throw AssertionFailure.
     */
    static final int ERROR = 2;
    static final int LOADING = 1;
    static final int SUCCESS = 3;
    static final int IDLE = 0;

    private final int status;
    private final Customer customer;
    private final Throwable error;


    static AccountBindingStatus success(Customer customer) {
        return new AccountBindingStatus(SUCCESS, customer, null);
    }

    static AccountBindingStatus loading() {
        return new AccountBindingStatus(LOADING, null, null);
    }

    static AccountBindingStatus error(Throwable error) {
        return new AccountBindingStatus(ERROR, null, error);
    }

    static AccountBindingStatus idle() {
        return new AccountBindingStatus(IDLE, null, null);
    }


    public int getStatus() {
        return this.status;
    }

    public Customer getCustomer() {
        return this.customer;
    }

    public Throwable getError() {
        return this.error;
    }

    /**
     * Any int and any combination of customer and error are accepted here; the static factories
     * are what pair each code with its matching field.
     */
    public AccountBindingStatus(int status, Customer customer, Throwable error) {
        this.status = status;
        this.customer = customer;
        this.error = error;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AccountBindingStatus)) return false;
        final AccountBindingStatus other = (AccountBindingStatus) o;
        if (this.getStatus() != other.getStatus()) return false;
        final Object this$customer = this.getCustomer();
        final Object other$customer = other.getCustomer();
        // This is a null-safe comparison: two nulls match, and one null against a non-null does
        // not.
        if (this$customer == null ? other$customer != null : !this$customer.equals(other$customer)) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds status, customer and error in with multiplier 59 and uses 43 for a null
        // field; idle gives ((1*59+0)*59+43)*59+43 = 207959.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getStatus();
        final Object $customer = this.getCustomer();
        result = result * PRIME + ($customer == null ? 43 : $customer.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AccountBindingStatus(status=" + this.getStatus() + ", customer=" + this.getCustomer() + ", error=" + this.getError() + ")";
    }
}
