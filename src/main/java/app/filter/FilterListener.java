/*
 * Callback that receives the selected club ids and a flag for unknown entries.
 */
package app.filter;

import java.util.Set;

public interface FilterListener {

    void onFilterChanged(Set clubIds, boolean hasUnknown);
}
