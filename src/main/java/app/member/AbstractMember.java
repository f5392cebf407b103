package app.member;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

/**
 * Adds nothing itself; concrete subclasses supply the JavaElement contract.
 */
public abstract class AbstractMember implements JavaElement {

}
