// Plain stand-in for Kotlin's Lambda base class under its obfuscated name x.n.c.h: keeps the arity.
package x.n.c;

public abstract class h {
    public final int arity;

    public h(int arity) {
        this.arity = arity;
    }
}
