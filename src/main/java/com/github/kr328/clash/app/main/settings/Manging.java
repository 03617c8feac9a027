package com.github.kr328.clash.app.main.settings;

enum Manging {
    None,
    RunAs,
    Shizuku
}
