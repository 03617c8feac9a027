/*
 * Calls the setter with the negation of the visible flag captured at construction.
 */
package com.github.kr328.clash.app.main.proxy

class VisibilityToggle(private val setVisible: (Boolean) -> Unit, private val visible: Boolean) : () -> Unit {
    override fun invoke() {
        setVisible(!visible)
    }
}
