package com.github.kr328.clash.app.util;

/**
 * Has no members; only its companion singleton implements it here.
 */
public interface LifecycleOwner {
}
