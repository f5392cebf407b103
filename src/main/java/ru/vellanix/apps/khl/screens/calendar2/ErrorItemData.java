/*
 * Item data for an error row in the calendar list, carrying only a message. Equality and the hash
 * depend on the message alone, with null handled on both sides.
 */
package ru.vellanix.apps.khl.screens.calendar2;

final class ErrorItemData extends ItemData{

    final String message;

    ErrorItemData(String message) {
        this.message = message;
    }

    public static ErrorItemData.Builder builder() {
        return new ErrorItemData.Builder();
    }

    public static class Builder {
        private String message;

        Builder() {
        }

        public ErrorItemData.Builder message(String message) {
            this.message = message;
            return this;
        }

        public ErrorItemData build() {
            return new ErrorItemData(message);
        }

        public String toString() {
            return "ErrorItemData.Builder(message=" + this.message + ")";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ErrorItemData)) return false;
        final ErrorItemData other = (ErrorItemData)o;
        // canEqual lets a subclass refuse equality with this class, keeping equals symmetric.
        if (!other.canEqual((Object)this)) return false;
        final Object this$message = this.message;
        final Object other$message = other.message;
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null message hashes to 1*59+43=102; otherwise the result is 59 plus the message's
        // hash.
        int result = 1;
        final Object $message = this.message;
        result = result * 59 + ($message == null ? 43 : $message.hashCode());
        return result;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ErrorItemData;
    }
}
