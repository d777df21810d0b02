// Plain stand-in for Kotlin's Function1 under its obfuscated name x.n.b.l: one abstract method
// d(p1) = invoke(p1), so Java and Kotlin lambdas convert to it.
package x.n.b;

public interface l<P1, R> {
    R d(P1 p1);
}
