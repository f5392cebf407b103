package je;

/**
 * A member declaration, the contract AbstractMember's subclasses supply; it declares no members of
 * its own.
 */
public interface Declaration {
}
