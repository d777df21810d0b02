// Plain stand-in for Kotlin's ReadWriteProperty (no obfuscated name was visible; named x.o.b here):
// a(thisRef, prop) = getValue, b(thisRef, prop, value) = setValue.
package x.o;

public interface b<R, T> extends a<R, T> {
    void b(R thisRef, x.q.g property, T value);
}
