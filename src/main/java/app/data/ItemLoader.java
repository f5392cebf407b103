/*
 * Contract for loading an untyped list of items for a given request.
 */
package app.data;

import java.util.List;

import request.Request;

public interface ItemLoader {
    List load(Request request);
}
