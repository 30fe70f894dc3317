package com.ixneren.common.android;

public final class Settings {
    public VersionCheck secondary;
    public String name;
    public Analytics primary;

    private Settings() {
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    Settings(byte b) {
        this();
    }
}
