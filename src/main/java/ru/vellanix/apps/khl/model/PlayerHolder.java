/*
 * Wraps a single Player; unwrap returns it and throws for a null holder.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import lombok.Data;

@Data
public final class PlayerHolder implements Serializable {
    private Player player;

    public static Player unwrap(PlayerHolder holder) {
        return holder.player;
    }
}
