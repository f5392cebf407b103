/*
 * Supplies the map and list the JSON parser fills for each object or array.
 */
package app.json;

import java.util.List;
import java.util.Map;

public interface JsonContainer {
    Map getMap();
    List getList();
}
