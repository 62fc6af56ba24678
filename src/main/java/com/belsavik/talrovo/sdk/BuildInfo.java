/*
 * Holds the constant library name and version strings, and cannot be instantiated.
 */
package com.belsavik.talrovo.sdk;

public final class BuildInfo {
    private BuildInfo() {
    }

    public static final String NAME = "SharedCode";
    public static final String VERSION = "17.3.0";

}
