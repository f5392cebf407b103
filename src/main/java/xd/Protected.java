package xd;

import td.Visibility;

/**
 * Protected instance member: visible in its package and subclasses.
 */
public final class Protected extends Visibility {

    public static final Protected instance = new Protected();

    private Protected() {
    }
}
