/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): the @BindView annotation. It is
 * only read by the annotation processor, which does not run here (the generated binders are sources).
 */
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Bind a field to the view for the specified ID. */
@Retention(CLASS) @Target(FIELD)
public @interface BindView {
  int value();
}
