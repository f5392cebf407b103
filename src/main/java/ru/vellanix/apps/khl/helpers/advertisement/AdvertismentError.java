/*
 * Wraps the Yandex AdRequestError in a Throwable so a load failure can be passed to an Rx emitter;
 * Lombok generates the getter and equality.
 */
package ru.vellanix.apps.khl.helpers.advertisement;

import com.yandex.mobile.ads.common.AdRequestError;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AdvertismentError extends Throwable {

    private final AdRequestError adRequestError;
}
