// Plain stand-in for an internal ad-loader builder (s.d.b.b.e.a.xi2): i1 registers a native-ad listener
// (never called), g3() builds the loader handle passed to s.d.b.b.a.d_2.
package s.d.b.b.e.a;

public final class xi2 {
    public void i1(z4 listener) {
    }

    public Object g3() {
        return this;
    }
}
