/*
 * Serializable immutable Lombok value wrapping a single Transaction named purchase.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Value;

@Value
public class PurchaseTransaction implements Serializable {

    Transaction purchase;
}
