/*
 * Describes a banner whose pixel size is read from its tag in the form WIDTHxHEIGHT. The width,
 * height and aspect getters each call ensureWidthHeight first, which parses the tag once and
 * caches the numbers in width and height.
 */
package ru.vellanix.apps.khl.model.mastercard;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@EqualsAndHashCode
@ToString
public final class McBanner implements Serializable {

    int id;
    String imageUrl;
    String redirectUrl;
    String title;
    String tag;

    int width;
    int height;

    /**
     * Set before parsing, so a tag that fails the format check is not examined again on later
     * calls.
     */
    @Getter(AccessLevel.NONE)
    private boolean mSetWidthHeight;

    private void ensureWidthHeight() {
        if (mSetWidthHeight) {
            return;
        }
        mSetWidthHeight = true;

        if (!TextUtils.isEmpty(tag)) {
            String[] sizes = tag.split("x");
            // Needs exactly two all-digit parts: "640x360" gives 640 by 360, while "640x360x2"
            // leaves width and height unchanged.
            if (sizes.length == 2 && TextUtils.isDigitsOnly(sizes[0]) && TextUtils.isDigitsOnly(sizes[1])) {
                width = Integer.valueOf(sizes[0]);
                height = Integer.valueOf(sizes[1]);
            }
        }
    }

    public float getAspect() {
        ensureWidthHeight();
        // Avoids division by zero; 640 by 360 yields about 1.78.
        return height > 0 ? (float) width / height : 0.0f;
    }

    public int getHeight() {
        ensureWidthHeight();
        return height;
    }

    public int getWidth() {
        ensureWidthHeight();
        return width;
    }

}
