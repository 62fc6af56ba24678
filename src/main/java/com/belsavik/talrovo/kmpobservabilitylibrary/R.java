package com.belsavik.talrovo.kmpobservabilitylibrary;

public final class R {
    private R() {
    }
}
