// Plain stand-in for an internal Mobile Ads client factory (s.d.b.b.e.a.bi2); holds nothing.
package s.d.b.b.e.a;

public final class bi2 {
}
