// Stand-in for Google Play services: thrown where Play services are installed but need an update the user can make.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
