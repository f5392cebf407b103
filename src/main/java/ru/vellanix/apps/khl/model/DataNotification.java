package ru.vellanix.apps.khl.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Generated;

public final class DataNotification<T> {

    public static final int TYPE_DATA = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_EMPTY = 2;

    private final int type;
    private final T data;
    private final Throwable error;

    private DataNotification(int type, T data, Throwable error) {
        this.type = type;
        this.data = data;
        this.error = error;
    }

    @DataNotificationType
    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public static <T> DataNotification<T> empty() {
        return new DataNotification<>(TYPE_EMPTY, null, null);
    }

    public static <T> DataNotification<T> data(T data) {
        return new DataNotification<>(TYPE_DATA, data, null);
    }

    public static <T> DataNotification<T> error(Throwable throwable) {
        return new DataNotification<>(TYPE_ERROR, null, throwable);
    }

    public static <T> DataNotification<T> error(T data, Throwable throwable) {
        return new DataNotification<>(TYPE_ERROR, data, throwable);
    }

    public DataNotification<T> clearError() {
        if (getType() == TYPE_ERROR) {
            return getData() != null
                    ? data(getData())
                    : empty();
        }

        return this;
    }

    public DataNotification<T> clearOrUpdateError(Throwable throwable) {
        if (throwable == null) {
            return clearError();
        }

        return error(getData(), throwable);
    }

    public DataNotification<T> toError(Throwable throwable) {
        return new DataNotification<>(TYPE_ERROR, data, throwable);
    }

    @Override
    @Generated
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataNotification)) {
            return false;
        }
        final DataNotification<?> other = (DataNotification<?>) o;
        if (getType() != other.getType()) {
            return false;
        }
        final Object thisData = getData();
        final Object otherData = other.getData();
        if (thisData == null ? otherData != null : !thisData.equals(otherData)) {
            return false;
        }
        final Throwable thisError = getError();
        final Throwable otherError = other.getError();
        if (thisError == null ? otherError != null : !thisError.equals(otherError)) {
            return false;
        }
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getType();
        final Object thisData = getData();
        result = result * PRIME + (thisData == null ? 43 : thisData.hashCode());
        final Throwable thisError = getError();
        result = result * PRIME + (thisError == null ? 43 : thisError.hashCode());
        return result;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DataNotificationType {
    }
}
