package androidx.appcompat.app;

/**
 * Compiler-made outline (R8's ThrowCCEIfNotNull): a call site whose cast can never succeed calls
 * a(value), which throws ClassCastException for any non-null value.
 */
public final /* synthetic */ class s_2 {
    /**
     * A null value passes without error, because null can be cast to any reference type.
     */
    public static /* synthetic */ void a(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
