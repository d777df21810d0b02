// Plain stand-in for Kotlin's ReadOnlyProperty under its obfuscated name x.o.a: a(thisRef, prop) = getValue.
package x.o;

public interface a<R, T> {
    T a(R thisRef, x.q.g property);
}
