/*
 * Three color choices: follow the system setting, or force light or dark.
 */
package com.github.kr328.clash.app.pref;

public enum ColorMode {
    FollowSystem,
    Light,
    Dark
}
