package com.cyleno.mediation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a fetch. headers is null for cached bodies, and fromCache holds whatever flag the
 * caller passes last.
 */
public final class InstructionsResponse {
    Map<String, List<String>> headers = new HashMap<>();
    String body;
    boolean fromCache;
    private int statusCode;

    public InstructionsResponse(Map<String, List<String>> headers,
                                String body,
                                int statusCode,
                                Boolean fromCache) {
        this.headers = headers;
        this.body = body;
        this.statusCode = statusCode;
        this.fromCache = fromCache;
    }
}
