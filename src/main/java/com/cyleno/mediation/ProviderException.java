/*
 * A checked exception, so init callers must handle it; the two-argument form keeps the underlying
 * error as its cause.
 */
package com.cyleno.mediation;

/**
 * Thrown by an adapter's init when the instructions hand it wrong arguments.
 */
public class ProviderException extends Exception {

    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
