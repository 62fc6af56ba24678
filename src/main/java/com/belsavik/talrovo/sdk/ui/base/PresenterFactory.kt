package com.belsavik.talrovo.sdk.ui.base

/**
 * Marks the factories that the SDK registers for its screens' presenters, so that
 * [com.belsavik.talrovo.sdk.ui.UiElements.getPresenterFactory] hands out only those.
 */
interface PresenterFactory
