/*
 * Holds one game's event, both teams, the standings table, match data, a subscriptions flag and a
 * product list, built through a fluent Builder. create fills every field except products, which
 * stays null. toBuilder copies all seven fields, so a changed copy can be made without touching
 * the original. Products are transient, so after Java serialization they come back null.
 */
package ru.vellanix.apps.khl.screens.game;

import java.io.Serializable;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

public final class GameItem implements Serializable {
    /**
     * A fixed serialVersionUID; changing it makes forms serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -7509526031693900889L;
    public final Event event;
    public final Team teamA;
    public final Team teamB;
    public final StageTable table;
    public final McMatch match;
    public final boolean hasSubscriptions;
    /**
     * Transient, so a deserialized instance has null products even though the field is final.
     */
    public final transient List<Product> products;

    /**
     * Package-private, so code outside this package goes through builder or create. The arguments
     * are stored as given, and the list is not copied.
     */
    GameItem(Event event, Team teamA, Team teamB, StageTable table, McMatch match, boolean hasSubscriptions, List<Product> products) {
        this.event = event;
        this.teamA = teamA;
        this.teamB = teamB;
        this.table = table;
        this.match = match;
        this.hasSubscriptions = hasSubscriptions;
        this.products = products;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        // Copies references only, so the copy and the original share the same product list and
        // model objects.
        return new Builder().event(this.event).teamA(this.teamA).teamB(this.teamB).table(this.table).match(this.match).hasSubscriptions(this.hasSubscriptions).products(this.products);
    }

    /**
     * Products are not set here, so the result has null products.
     */
    public static GameItem create(Event event, Team teamA, Team teamB, StageTable table, McMatch match, boolean hasSubscriptions) {
        return builder()
                .event(event)
                .teamA(teamA)
                .teamB(teamB)
                .table(table)
                .match(match)
                .hasSubscriptions(hasSubscriptions)
                .build();
    }

    /**
     * Unset fields default to null, and to false for hasSubscriptions.
     */
    public static class Builder {
        private Event event;
        private Team teamA;
        private Team teamB;
        private StageTable table;
        private McMatch match;
        private boolean hasSubscriptions;
        private List<Product> products;

        Builder() {
        }

        public GameItem build() {
            return new GameItem(event, teamA, teamB, table, match, hasSubscriptions, products);
        }

        public Builder event(Event event) {
            this.event = event;
            return this;
        }

        public Builder hasSubscriptions(boolean hasSubscriptions) {
            this.hasSubscriptions = hasSubscriptions;
            return this;
        }

        public Builder match(McMatch match) {
            this.match = match;
            return this;
        }

        public Builder products(List<Product> products) {
            this.products = products;
            return this;
        }

        public Builder table(StageTable table) {
            this.table = table;
            return this;
        }

        public Builder teamA(Team teamA) {
            this.teamA = teamA;
            return this;
        }

        public Builder teamB(Team teamB) {
            this.teamB = teamB;
            return this;
        }

        @Override
        public String toString() {
            // Only the builder overrides toString; GameItem itself keeps Object's.
            return "GameItem.Builder(event=" + this.event + ", teamA=" + this.teamA + ", teamB=" + this.teamB + ", table=" + this.table + ", match=" + this.match + ", hasSubscriptions=" + this.hasSubscriptions + ", products=" + this.products + ")";
        }
    }
}
