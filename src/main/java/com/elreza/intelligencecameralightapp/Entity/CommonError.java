/*
 * Serializable holder pairing a numeric error code with its message text.
 */
package com.elreza.intelligencecameralightapp.Entity;

import java.io.Serializable;

public class CommonError implements Serializable {
    public int errorCode;
    public String errorMessage;
}
