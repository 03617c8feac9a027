/*
 * Three constants whose ordinals follow declaration order, so None is 0.
 */
package com.github.kr328.clash.app.main.settings;

enum Managing {
    None,
    RunAs,
    Shizuku
}
