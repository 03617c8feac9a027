package com.github.kr328.clash.app.pref;

/**
 * availableLaunchModes lists the modes one by one, so a new value that can be chosen needs an entry
 * there too; Unsupported is never offered.
 */
public enum LaunchMode {
    Basic, RunAs, Unsupported
}
