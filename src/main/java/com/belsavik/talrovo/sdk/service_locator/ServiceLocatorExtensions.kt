package com.belsavik.talrovo.sdk.service_locator

/**
 * Retrieve a registered instance of type [T].
 * This is a shorthand for ServiceLocator#get(Class, String).
 */
inline fun <reified T : Any> ServiceLocator.get(tag: String? = null): T = get(T::class.java, tag)
