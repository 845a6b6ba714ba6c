/*
 * Checked exception that carries a message supplied by the caller.
 */
package com.android.velsario.core.exceptions;

public class ValidationException extends Exception {
    public ValidationException(String msg) {
        super(msg);
    }
}
