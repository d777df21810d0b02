// Small working replacement for a permission-result callback (s.b.a.c, PermissionsResultAction):
// b() = all requested permissions granted, a(permission) = that permission was denied.
package s.b.a;

public abstract class c {
    public abstract void b();

    public abstract void a(String permission);
}
