// Small working replacement for Kotlin's Intrinsics under its obfuscated name x.n.c.g:
// a = areEqual, b = checkExpressionValueIsNotNull, d = throwNpe, e = throwParameterIsNullException,
// f = throwUninitializedPropertyAccessException (d, e and f always throw).
package x.n.c;

public final class g {
    private g() {
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void b(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void d() {
        throw new NullPointerException();
    }

    public static void e(String paramName) {
        throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
    }

    public static void f(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
