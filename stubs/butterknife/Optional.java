/*
 * Stand-in for the ButterKnife runtime (com.jakewharton:butterknife): the @Optional annotation. It is
 * only read by the annotation processor, which does not run here (the generated binders are sources).
 */
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Denote that the view specified by the injection is not required to be present. */
@Retention(CLASS) @Target({ FIELD, METHOD })
public @interface Optional {
}
