package ru.vellanix.apps.khl.model;

/**
 * Sort order of a list request; sent in lower case.
 */
public enum OrderDirection {
    ASC,
    DESC;

    /**
     * Request parameters take this lower-case form: DESC becomes "desc".
     */
    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
