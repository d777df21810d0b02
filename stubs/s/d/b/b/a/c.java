// Plain stand-in for the Mobile Ads AdListener (s.d.b.b.a.c): overridable callbacks, c(int) = load failed.
// With the stand-in only c(int) is ever called.
package s.d.b.b.a;

public abstract class c {
    public void b() {
    }

    public void c(int errorCode) {
    }

    public void f() {
    }

    public void g() {
    }

    public void h() {
    }

    public void l() {
    }
}
