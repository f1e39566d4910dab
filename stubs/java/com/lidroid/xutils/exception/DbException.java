// Stand-in for the xUtils 2 library (com.lidroid.xutils.exception.DbException), written for this app from its
// callers (db/DBManager); not the library's own code. Thrown by the DbUtils stand-in when a database call fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    /**
     * xUtils' own DbException also takes just a cause, or nothing.
     */
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
