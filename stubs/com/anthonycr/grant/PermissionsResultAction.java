// Small working replacement for the permission helper's PermissionsResultAction: onGranted() = all
// requested permissions granted, onDenied(permission) = that permission was denied.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
