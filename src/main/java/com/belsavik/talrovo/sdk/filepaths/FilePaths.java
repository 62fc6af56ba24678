package com.belsavik.talrovo.sdk.filepaths;

/**
 * The locations of the SDK's files for one brand and environment, shared by the screens that show
 * stored brand data.
 */
public class FilePaths {
}
