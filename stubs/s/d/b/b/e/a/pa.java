// Plain stand-in for an internal Mobile Ads adapter creator (s.d.b.b.e.a.pa); holds nothing.
package s.d.b.b.e.a;

public final class pa {
}
