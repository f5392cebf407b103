/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): Unbinder, the handle that
 * ButterKnife.bind returns and that each generated <Target>_ViewBinding implements.
 */
package butterknife;

/** An unbinder contract that will unbind views when called. */
public interface Unbinder {
  void unbind();
}
