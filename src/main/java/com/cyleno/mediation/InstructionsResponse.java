package com.cyleno.mediation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a fetch. headers is null for cached bodies, and valid tells whether the body passed
 * validation.
 */
public final class InstructionsResponse {
    Map<String, List<String>> headers = new HashMap<>();
    String body;
    boolean valid;
    private int statusCode;

    public InstructionsResponse(Map<String, List<String>> headers,
                                String body,
                                int statusCode,
                                Boolean valid) {
        this.headers = headers;
        this.body = body;
        this.statusCode = statusCode;
        this.valid = valid;
    }
}
