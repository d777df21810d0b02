// Small working replacement for Kotlin's PropertyReference1Impl under its obfuscated name x.n.c.m:
// a property reference (x.q.g) with its owner, name and JVM signature.
package x.n.c;

public class m implements x.q.g {
    public final Object owner;
    public final String name;
    public final String signature;

    public m(Object owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String getName() {
        return name;
    }
}
