/*
 * Proxy layout elements are either a header or an item.
 */
package com.github.kr328.clash.app.main.proxy.layout;

public enum ElementType {
    Header,
    Item
}
