/*
 * Checked exception for instruction-script failures: the line-based constructors prefix the
 * message with "Line: N" and keep N, while the reason-only constructor flags a bad header or
 * footer through invalidMagic.
 */
package com.cyleno.mediation;

public final class InstructionException extends Exception {
    private int lineNumber;
    boolean invalidMagic;

    public InstructionException(String detailMessage, Throwable throwable, int lineNumber) {
        super("Line: " + lineNumber + " " + detailMessage, throwable);
        this.lineNumber = lineNumber;
    }

    public InstructionException(String detailMessage, int lineNumber) {
        super("Line: " + lineNumber + " " + detailMessage);
        this.lineNumber = lineNumber;
    }

    public InstructionException(String reason) {
        super("Error validating magic: " + reason);
        invalidMagic = true;
    }
}
