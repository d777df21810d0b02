// Plain stand-in for Kotlin's KProperty under its obfuscated name x.q.g: a property with a name.
package x.q;

public interface g {
    String getName();
}
