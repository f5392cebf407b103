package xd;

import td.Visibility;

/**
 * Package-private: visible inside its own package.
 */
public final class Default extends Visibility {

    public static final Default instance = new Default();

    private Default() {
    }
}
