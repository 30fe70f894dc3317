/*
 * The four stages of an ad, from request to click.
 */
package com.cyleno.adevents;

/**
 * What happened to an ad of an ad source: asked for, filled, shown, clicked.
 */
public enum AdEventType {
    REQUEST,
    FILL,
    IMPRESSION,
    CLICK
}
