// Plain stand-in for Kotlin's NoWhenBranchMatchedException under its obfuscated name x.d_2.
package x;

public class d_2 extends RuntimeException {
    public d_2() {
    }
}
