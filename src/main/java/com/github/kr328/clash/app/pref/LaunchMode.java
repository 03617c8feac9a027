package com.github.kr328.clash.app.pref;

/**
 * availableLaunchModes lists the modes one by one, so a new value here needs an entry there too.
 */
public enum LaunchMode {
    Basic, RunAs
}
