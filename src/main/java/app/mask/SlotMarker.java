/*
 * Empty serializable marker type; Slot parcels hold a null one between the matcher and the allowed
 * codes.
 */
package app.mask;

import java.io.Serializable;

public interface SlotMarker extends Serializable {

}
