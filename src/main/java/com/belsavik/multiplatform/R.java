package com.belsavik.multiplatform;

public final class R {
    private R() {
    }
}
