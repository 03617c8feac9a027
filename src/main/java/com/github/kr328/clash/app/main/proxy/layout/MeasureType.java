/*
 * Same two constants as ElementType, but usable only inside this package.
 */
package com.github.kr328.clash.app.main.proxy.layout;

enum MeasureType {
    Header,
    Item
}
