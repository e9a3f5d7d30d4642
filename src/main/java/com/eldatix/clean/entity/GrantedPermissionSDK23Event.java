/*
 * Empty class with no state; an instance carries meaning only through its type.
 */
package com.eldatix.clean.entity;

public class GrantedPermissionSDK23Event {
}
