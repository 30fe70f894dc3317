/*
 * Plain holder of a name and two configuration objects.
 */
package com.ixneren.common.android;

public final class Settings {
    public VersionCheck secondary;
    public String name;
    public Analytics primary;

    Settings() {
    }
}
