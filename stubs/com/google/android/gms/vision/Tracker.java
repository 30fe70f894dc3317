// Stand-in for Google Play services vision: follows one detected item.
package com.google.android.gms.vision;

public class Tracker<T> {
}
