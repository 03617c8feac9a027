package com.github.kr328.clash.app.main.overview;

interface StatusScope {
}
