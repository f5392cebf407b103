/*
 * Lets any type exposing raw reflection modifier bits answer visibility, abstract, final and
 * static queries through the static helpers in Modifiers, which all read getModifiers.
 */
package app.member;

import java.lang.reflect.Modifier;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaModifierListOwner;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities.PackageVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities.ProtectedAndPackage;
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities.ProtectedStaticVisibility;

/**
 * Obiekt, ktory dziedziczy intefejs Modifiable ma wlasciwosc modyfikatorow,
 * co do ktorych sprawdza widocznosc, ustawienie abstrakcji oraz czy jest ostateczny.
 */
public interface Modifiable extends JavaModifierListOwner {

    /**
     * Bit set as used by java.lang.reflect.Modifier.
     */
    int getModifiers();

    abstract class Modifiers {

        public static Visibility getVisibility(Modifiable modifiable) {
            final int modifiers = modifiable.getModifiers();
            // Checks run public, private, then protected, with protected split on static; for
            // example PROTECTED plus STATIC gives ProtectedStaticVisibility while PROTECTED alone
            // gives ProtectedAndPackage, and no visibility bit falls through to package
            // visibility.
            return Modifier.isPublic(modifiers) ? Visibilities.Public.INSTANCE : //wiadoczny publicznie
                    Modifier.isPrivate(modifiers) ? Visibilities.Private.INSTANCE : //wiadoczny prywatnie
                            Modifier.isProtected(modifiers) ? Modifier.isStatic(modifiers) ? ProtectedStaticVisibility.INSTANCE : ProtectedAndPackage.INSTANCE :
                                    PackageVisibility.INSTANCE; //domyslny - package-private
        }

        /**
         * Each flag helper tests a single bit of the same modifier set.
         */
        public static boolean isAbstract(Modifiable modifiable) {
            return Modifier.isAbstract(modifiable.getModifiers());
        }

        public static boolean isFinal(Modifiable modifiable) {
            return Modifier.isFinal(modifiable.getModifiers());
        }

        public static boolean isStatic(Modifiable modifiable) {
            return Modifier.isStatic(modifiable.getModifiers());
        }

    }

}
