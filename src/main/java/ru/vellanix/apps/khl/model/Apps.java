/*
 * Serializable holder of one string per platform: ios, android and windows.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class Apps implements Serializable {

    private String ios;
    private String android;
    private String windows;
}
