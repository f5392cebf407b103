/*
 * ValueProvider subtype in the defaults package that adds no methods of its own.
 */
package defaults;

import config.ValueProvider;

public interface ValueSource extends ValueProvider {}
