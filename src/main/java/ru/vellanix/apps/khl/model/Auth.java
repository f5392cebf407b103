/*
 * Serializable sign-in result with signed-in and signed-out flags and an error message.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class Auth implements Serializable {
    private boolean signedOut;
    private boolean signedIn;
    private String error;
}
