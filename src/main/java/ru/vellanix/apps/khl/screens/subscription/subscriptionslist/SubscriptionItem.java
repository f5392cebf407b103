/*
 * Immutable list row for one subscription offer, passing its id and the SUBSCRIPTION kind to the
 * Item base class. The generated equals and hashCode cover the base class fields plus title,
 * subtitle, both flags, allowed team ids and priority, so two items with the same id but a changed
 * title are not equal.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.NonNull;

@EqualsAndHashCode(callSuper = true)
final class SubscriptionItem extends Item {

    /**
     * Shared immutable empty list; Collections.emptyList throws UnsupportedOperationException on
     * any attempt to add to it.
     */
    static final List EMPTY_LIST = Collections.emptyList();

    @Nullable
    private final String title;
    @Nullable
    private final String subtitle;
    private final boolean recurring;
    private final boolean purchasable;
    /**
     * The caller's list is stored as given, not copied, so later changes to it show through this
     * item and its equality.
     */
    @NonNull
    private final List allowedTeamIds;
    private final int priority;

    public SubscriptionItem(@NonNull String id,
                     @Nullable String title,
                     @Nullable String subtitle,
                     boolean recurring,
                     boolean purchasable,
                     @NonNull List allowedTeamIds,
                     int priority) {
        super(id, ItemType.SUBSCRIPTION);
        this.title = title;
        this.subtitle = subtitle;
        this.recurring = recurring;
        this.purchasable = purchasable;
        this.allowedTeamIds = allowedTeamIds;
        this.priority = priority;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    @NonNull
    public List getAllowedTeamIds() {
        return allowedTeamIds;
    }

    public int getPriority() {
        return priority;
    }
}
