package com.github.kr328.clash.app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class UnitType$Companion {
    // Returns the first unit whose minimum byte count does not exceed the size.
    public static UnitType pick_VKZWuLQ(long size) {
        // The first match wins, so the order of units decides the result. Sizes compare unsigned,
        // and no match throws NoSuchElementException.
        Iterator it = UnitType.units.iterator();
        while (it.hasNext()) {
            UnitType unitType = (UnitType) it.next();
            if (Long.compareUnsigned(size, unitType.getMinBytes_s_VKNKU()) >= 0) {
                return unitType;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
