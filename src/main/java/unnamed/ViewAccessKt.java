package unnamed;

import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.functions.Function1;

/** Small checks and string helpers that the screens share. */
public final class ViewAccessKt {
    private ViewAccessKt() {
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Reports a lateinit property read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Appends element through transform. */
    public static void appendElement(StringBuilder builder, Object element, Function1 transform) {
        builder.append((CharSequence) transform.invoke(element));
    }
}
