package app.member;

import je.Declaration;

/**
 * Adds nothing itself; concrete subclasses supply the Declaration contract.
 */
public abstract class AbstractMember implements Declaration {

}
