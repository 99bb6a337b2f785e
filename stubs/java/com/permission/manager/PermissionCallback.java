// Stand-in for the permission library's PermissionCallback (com.permission.*; not served by any
// registry).
package com.permission.manager;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
