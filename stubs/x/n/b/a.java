// Plain stand-in for Kotlin's Function0 under its obfuscated name x.n.b.a: one abstract method
// a() = invoke(), so Java and Kotlin lambdas convert to it.
package x.n.b;

public interface a<R> {
    R a();
}
