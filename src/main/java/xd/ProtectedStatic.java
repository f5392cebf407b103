package xd;

import td.Visibility;

/**
 * Protected static member: visible in its package and subclasses.
 */
public final class ProtectedStatic extends Visibility {

    public static final ProtectedStatic instance = new ProtectedStatic();

    private ProtectedStatic() {
    }
}
