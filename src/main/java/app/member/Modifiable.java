package app.member;

import java.lang.reflect.Modifier;

import je.Element;

import td.Visibility;
import td.MemberVisibility;

import xd.Default;
import xd.Protected;
import xd.ProtectedStatic;

/**
 * Obiekt, ktory dziedziczy intefejs Modifiable ma wlasciwosc modyfikatorow,
 * co do ktorych sprawdza widocznosc, ustawienie abstrakcji oraz czy jest ostateczny.
 */
public interface Modifiable extends Element {

    /**
     * Raw flag bits, read with java.lang.reflect.Modifier.
     */
    int getModifiers();

    /**
     * Static helpers that read getModifiers() afresh on each call.
     */
    abstract class Modifiers {

        /**
         * Checks run public, then private, then protected, else package-private. Only protected is
         * split by static, so a public static member still yields Public.
         */
        public static MemberVisibility getVisibility(Modifiable modifiable) {
            final int modifiers = modifiable.getModifiers();
            return Modifier.isPublic(modifiers) ? Visibility.Public.instance : //wiadoczny publicznie
                    Modifier.isPrivate(modifiers) ? Visibility.Private.instance : //wiadoczny prywatnie
                            Modifier.isProtected(modifiers) ? Modifier.isStatic(modifiers) ? ProtectedStatic.instance : Protected.instance :
                                    Default.instance; //domyslny - package-private
        }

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
