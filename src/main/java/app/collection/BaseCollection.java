/*
 * Abstract base for a raw Collection that is also Identified.
 */
package app.collection;

import identity.Identified;

import java.util.Collection;

public abstract class BaseCollection implements Collection, Identified {
}
