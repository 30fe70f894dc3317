// Stand-in for Google Play services vision: a processor that keeps one tracker per detected item.
package com.google.android.gms.vision;

public class MultiProcessor<T> {
}
