/*
 * The proxy page's two stored settings: visible groups and list offset, each created once.
 */
package com.github.kr328.clash.app.main.proxy.vm

import com.github.kr328.clash.app.pref.Property

val propVisibleGroups = Property.VisibleGroupsProperty()
val propProxyOffset = Property.ListOffsetProperty()
