/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): the @BindColor annotation. It is
 * only read by the annotation processor, which does not run here (the generated binders are sources).
 */
package butterknife;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Bind a field to the specified color resource ID. */
@Retention(CLASS) @Target(FIELD)
public @interface BindColor {
  int value() default View.NO_ID;
}
