/*
 * Immutable Lombok value carrying an id, a link and an ok code.
 */
package ru.vellanix.apps.khl.model;

import lombok.Value;

@Value
public class PurchaseResult {

    long id;
    String link;
    int ok;
}
