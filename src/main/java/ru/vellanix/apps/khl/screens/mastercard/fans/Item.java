/*
 * Immutable row model for the fan screen: a long id, an int view type from the constants below,
 * and an ItemData payload. Lombok generates a Builder class with toBuilder copies, and
 * equals/hashCode over all three fields. The decorations here pick rows by TYPE_FAN, TYPE_TEAM and
 * TYPE_HEADER.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.IntDef;
import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder(toBuilder = true, builderClassName = "Builder")
@EqualsAndHashCode
final class Item {
    /**
     * Fixed ids counting down from Long.MAX_VALUE; each of the four values is distinct.
     */
    static final long ID_USER = Long.MAX_VALUE;
    static final long ID_LEADER_HEADER = Long.MAX_VALUE - 1;
    static final long ID_LEADER = Long.MAX_VALUE - 2;
    static final long ID_PERIOD_HEADER = Long.MAX_VALUE - 3;

    @IntDef({TYPE_USER, TYPE_HEADER, TYPE_LEADER, TYPE_TEAM, TYPE_FAN})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    static final int TYPE_USER = 0x1;
    static final int TYPE_HEADER = 0x2;
    static final int TYPE_LEADER = 0x3;
    static final int TYPE_TEAM = 0x4;
    static final int TYPE_FAN = 0x5;
    static final int TYPE_PROGRESS = 0x6;

    final long id;
    @Type
    final int type;
    final ItemData data;

    Item(final long id, @Type final int type, final ItemData data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }
}
