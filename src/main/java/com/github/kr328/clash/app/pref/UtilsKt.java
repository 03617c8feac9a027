package com.github.kr328.clash.app.pref;

public abstract class UtilsKt {
    public static final Object get(Property$StringSetProperty property, StoreProvider sp) {
      return property.get(sp);
   }

    /**
     * Builds a new wrapper on every call. Nothing is cached.
     */
    public static final Property$asStateFlow$1 asStateFlow(Property$EnumProperty property, StoreProvider sp) {
      return new Property$asStateFlow$1(property, sp);
   }

}
