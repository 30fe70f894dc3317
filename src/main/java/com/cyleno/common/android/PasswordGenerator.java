package com.cyleno.common.android;

import java.security.SecureRandom;
import java.util.Random;

public final class PasswordGenerator {

    /**
     * One SecureRandom is shared by all generate calls.
     */
    private static Random random = new SecureRandom();

    /**
     * generate() always replaces this default with its argument.
     */
    private CharacterSet type = CharacterSet.NO_AMBIGIOUS;

    public PasswordGenerator() {
        // default constructor
    }

    private PasswordGenerator(CharacterSet type) {
        this.type = type;
    }

    /**
     * Generate a random ten character password from the specified CharacterSet. Uniqueness is not
     * guaranteed, but is quite likely. You need to manage storage and check for collisions.
     */
    public static String generate(CharacterSet type) {
        PasswordGenerator pg = new PasswordGenerator(type);
        StringBuilder sb = new StringBuilder(10);

        int len = pg.type.chars.length();
        // Ten characters, each drawn uniformly from the set, e.g. DIGITS gives 10^10 possible
        // values.
        for (int i = 0; i < 10; i++) {
            int idx = random.nextInt(len);
            sb.append(pg.type.chars.charAt(idx));
        }

        return sb.toString();
    }
}
