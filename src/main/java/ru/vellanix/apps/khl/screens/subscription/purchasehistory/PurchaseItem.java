/*
 * A list row for one purchase, with the logo URI string, title, subtitle, formatted date and
 * active flag prepared by the mapper.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.mirerix.khl.R;

@EqualsAndHashCode(callSuper = true)
final class PurchaseItem extends ListItem {

    @NonNull
    public static final String DEFAULT_LOGO = ImageHelper.uriFromResource(R.drawable.khl_logo).toString();

    @NonNull
    private final String title;
    @NonNull
    private final String subtitle;
    @NonNull
    private final String date;
    @NonNull
    private final String logo;
    /**
     * Lombok names this getter isActive. Because of callSuper = true, equality covers all these
     * fields plus the base id and type, so a changed subtitle or flag makes the row differ.
     */
    @Getter
    private final boolean active;

    public PurchaseItem(@NonNull String id, @NonNull String logo, @NonNull String title,
                        @NonNull String subtitle, boolean active, @NonNull String date) {
        super(id, ItemType.PURCHASE);
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
        this.active = active;
        this.date = date;
    }

    @NonNull
    public String getLogo() {
        return logo;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getSubtitle() {
        return subtitle;
    }

    @NonNull
    public String getDate() {
        return date;
    }
}
