/*
 * Immutable, serializable bundle of the data a game screen item carries: the event, both teams,
 * the stage table, the match, common data, two display flags and a product list. Instances are
 * made only through the nested Builder, because the constructor is package-private and all fields
 * are final. The Builder can come from builder(), from create(), or from toBuilder() on an
 * existing item, which lets a caller change some fields and build a new item. The product list is
 * transient, so it does not survive Java serialization and comes back null, while the other fields
 * are serialized with the item.
 */
package ru.vellanix.apps.khl.screens.game.shared.entity;

import java.io.Serializable;
import java.util.List;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Product;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

public final class GameItem implements Serializable {

    private static final long serialVersionUID = -7509526031693900889L;

    public final Event           event;
    public final Team            teamA;
    public final Team            teamB;
    public final StageTable      table;
    public final McMatch         match;
    public final CommonData      commonData;
    public final boolean         hasSubscriptions;
    public final boolean         isScoreVisible;
    /**
     * Because this field is transient, it is null after deserialization, so readers of a restored
     * item have to handle a missing product list.
     */
    public final transient List<Product> products;

    /**
     * Package-private, so outside code goes through Builder. Each argument is stored as given,
     * with no null checks or copying, so the item shares the caller's list.
     */
    GameItem(Event event, Team teamA, Team teamB, StageTable table, McMatch match, CommonData commonData, boolean hasSubscriptions, boolean isScoreVisible, List<Product> products) {
        this.event            = event;
        this.teamA            = teamA;
        this.teamB            = teamB;
        this.table            = table;
        this.match            = match;
        this.commonData       = commonData;
        this.hasSubscriptions = hasSubscriptions;
        this.isScoreVisible   = isScoreVisible;
        this.products         = products;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts a Builder preset with this item's current values, passing the same references. A copy
     * built from it therefore shares the product list unless products(...) is given another list.
     */
    public Builder toBuilder() {
        return new Builder()
                .event(event)
                .teamA(teamA)
                .teamB(teamB)
                .table(table)
                .match(match)
                .commonData(commonData)
                .hasSubscriptions(hasSubscriptions)
                .isScoreVisible(isScoreVisible)
                .products(products);
    }

    /**
     * Builds an item without products, so products stays null. The parameter order puts commonData
     * before match, unlike the constructor and the fields.
     */
    public static GameItem create(Event event, Team teamA, Team teamB, StageTable table,
                                  CommonData commonData, McMatch match, boolean hasSubscriptions,
                                  boolean isScoreVisible) {
        return GameItem
                .builder()
                .event(event)
                .teamA(teamA)
                .teamB(teamB)
                .table(table)
                .match(match)
                .commonData(commonData)
                .hasSubscriptions(hasSubscriptions)
                .isScoreVisible(isScoreVisible)
                .build();
    }

    /**
     * Mutable accumulator for GameItem: unset references stay null and unset flags stay false.
     * build() may be called more than once, and each call gives a new item from the values held at
     * that moment.
     */
    public static class Builder {
        private Event         event;
        private Team          teamA;
        private Team          teamB;
        private StageTable    table;
        private McMatch       match;
        private CommonData    commonData;
        private boolean       hasSubscriptions;
        private boolean       isScoreVisible;
        private List<Product> products;

        Builder() {
        }

        public Builder event(Event event) {
            this.event = event;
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

        public Builder table(StageTable table) {
            this.table = table;
            return this;
        }

        public Builder match(McMatch match) {
            this.match = match;
            return this;
        }

        public Builder commonData(CommonData commonData) {
            this.commonData = commonData;
            return this;
        }

        public Builder hasSubscriptions(boolean hasSubscriptions) {
            this.hasSubscriptions = hasSubscriptions;
            return this;
        }

        public Builder isScoreVisible(boolean isScoreVisible) {
            this.isScoreVisible = isScoreVisible;
            return this;
        }

        public Builder products(List<Product> products) {
            this.products = products;
            return this;
        }

        public GameItem build() {
            return new GameItem(event, teamA, teamB, table, match, commonData, hasSubscriptions, isScoreVisible, products);
        }

        @Override
        public String toString() {
            // Lists the builder's pending values for logging, including whatever the product
            // list's own toString prints.
            return "GameItem.Builder(event=" + this.event + ", teamA=" + this.teamA + ", teamB=" + this.teamB + ", table=" + this.table + ", match=" + this.match + ", commonData=" + this.commonData + ", hasSubscriptions=" + this.hasSubscriptions + ", isScoreVisible=" + this.isScoreVisible + ", products=" + this.products + ")";
        }
    }
}
