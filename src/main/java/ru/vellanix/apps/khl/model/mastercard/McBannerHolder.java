/*
 * Wraps the banner array, replacing a null array on first read with the result of
 * AndroidUtils.arrayOf() and keeping it.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import ru.vellanix.apps.khl.utils.AndroidUtils;

public final class McBannerHolder implements Serializable {
    private McBanner[] banners;

    public McBanner[] getBanners() {
        if (banners == null) {
            banners = AndroidUtils.arrayOf();
        }
        return banners;
    }

}
