// Stand-in for the permission library's PermissionCallback (com.permission.*; not served by any
// registry; its helper and manager packages are one package here).
package com.permission.manager;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String permission);
}
