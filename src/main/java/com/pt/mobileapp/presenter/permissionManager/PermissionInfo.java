/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.pt.mobileapp.presenter.permissionManager;

public class PermissionInfo {
}
