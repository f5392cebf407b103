package td;

/**
 * The visibility of a member, as Modifiable.Modifiers.getVisibility reports it; each level is one
 * shared instance.
 */
public interface MemberVisibility {
}
