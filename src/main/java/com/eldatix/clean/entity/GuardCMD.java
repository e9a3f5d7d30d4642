/*
 * The constant names are lower case, so name() returns exactly "installed" or "removed".
 */
package com.eldatix.clean.entity;

/** What happened to a package (see AppInfoEvent). */
public enum GuardCMD {
    installed, removed
}
