/*
 * Named character alphabets; each constant keeps its characters in one string that
 * PasswordGenerator indexes uniformly at random.
 */
package com.cyleno.common.android;

public enum CharacterSet {

    ALPHANUMERIC("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"),

    WITH_SPECIAL("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_+=-"),

    NO_AMBIGIOUS("23456789abcdefghikmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTVWXYZ"),

    DIGITS("0123456789");

    String chars;

    CharacterSet(String chars) {
        this.chars = chars;
    }
}
