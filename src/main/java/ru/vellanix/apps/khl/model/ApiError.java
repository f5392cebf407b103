package ru.vellanix.apps.khl.model;

/**
 * An error the server reported: its message and the HTTP code of the reply.
 */
public class ApiError extends RuntimeException {

    private final String message;
    private final int code;

    public ApiError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * Overridden because the message is never passed to the RuntimeException constructor.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
