/*
 * Immutable row data for the track picker, built through the generated builder and compared by
 * value across all four fields.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder(builderClassName = "Builder")
@EqualsAndHashCode
final class Item {

    @IntDef ( {
        TYPE_NORMAL,
        TYPE_MUTE,
    })

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {}
    /**
     * These values also serve as the adapter's view types.
     */
    static final int TYPE_NORMAL = 0;
    static final int TYPE_MUTE = 1;

    final @Type int type;
    final String id;
    final String title;
    final boolean selected;
}
