// A small working replacement, for this project, of the null check that the project names
// q.u.a.h (a Preconditions.checkNotNull; not the library itself).
package q.u;

public final class a {
    private a() {
    }

    /** Returns the reference, or throws NullPointerException with the message when it is null. */
    public static <T> T h(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
