// Plain stand-in for an internal Mobile Ads holder (s.d.b.b.e.a.mi2): static j whose field b is the client factory.
package s.d.b.b.e.a;

public final class mi2 {
    public static final mi2 j = new mi2();
    public final bi2 b = new bi2();
}
