/*
 * Immutable Lombok value for the install id; only code in this package can create it.
 */
package ru.vellanix.apps.khl.utils;

import lombok.AccessLevel;
import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
public class InstallId {

    private final String id;
}
