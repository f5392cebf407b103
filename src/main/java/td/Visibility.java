package td;

/**
 * Visibility levels; each level is one shared instance, so levels compare by identity.
 */
public abstract class Visibility implements MemberVisibility {

    protected Visibility() {
    }

    /**
     * Visible everywhere.
     */
    public static final class Public extends Visibility {

        public static final Public instance = new Public();

        private Public() {
        }
    }

    /**
     * Visible only inside its own class.
     */
    public static final class Private extends Visibility {

        public static final Private instance = new Private();

        private Private() {
        }
    }
}
