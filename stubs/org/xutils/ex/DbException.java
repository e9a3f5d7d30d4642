/*
 * Stand-in written for this project for xUtils3's DbException (org.xutils.ex.DbException):
 * thrown by DbManager and Selector when a database operation fails.
 */
package org.xutils.ex;

/**
 * Extends Exception directly, while xUtils3's DbException is an IOException.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
