package com.belsavik.multiplatform

/**
 * Returns a fixed greeting from the multiplatform module.
 */
fun greet(): String {
    // Fixed text: every call returns the same string.
    return "Hello from Multiplatform module!"
}
