/*
 * Three editor pages, visible only inside this package.
 */
package com.github.kr328.clash.app.main.profiles.editor;

enum Page {
    Basic,
    AutoUpdate,
    Providers
}
