package com.github.kr328.clash.app.pref;

import com.github.kr328.clash.compat.ThemeCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PropertiesKt {
    public static final Property$EnumProperty getPropLaunchMode() {
        return PropLaunchMode;
    }

    public static final Property$EnumProperty getPropColorMode() {
        return PropColorMode;
    }

    /**
     * Stored under app.launchMode. Basic is the default and is in the offered list.
     */
    private static final Property$EnumProperty PropLaunchMode = new Property$EnumProperty("app.launchMode", LaunchMode.Basic, PropertiesImplKt.availableLaunchModes());
    private static final Property$EnumProperty PropColorMode;

    static {
        // Without ThemeCompat support FollowSystem is neither the default nor offered, so the
        // default is always one of the listed modes.
        ColorMode mode = ThemeCompat.isSupported() ? ColorMode.FollowSystem : ColorMode.Light;
        List modes = ThemeCompat.isSupported() ? Arrays.asList(new ColorMode[]{ColorMode.FollowSystem, ColorMode.Light, ColorMode.Dark}) : Arrays.asList(new ColorMode[]{ColorMode.Light, ColorMode.Dark});
        PropColorMode = new Property$EnumProperty("app.colorMode", mode, modes);
        Collections.singletonList(ColorScheme.Builtin);
    }
}
