/*
 * Serializable purchase record exposing getters, equality and toString but no setters. The fixed
 * serialVersionUID keeps serialized forms compatible while it stays unchanged.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public final class Purchase implements Serializable {

    private static final long serialVersionUID = -3654275373834967693L;
    private boolean autoRenewing;
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
}
