package com.belsavik.talrovo.sdk.ui.base.presenter

import android.os.Bundle
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory

/**
 * The presenter of a [com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment]. The
 * fragment forwards the lifecycle calls below; a presenter overrides those it needs.
 */
abstract class BaseFragmentPresenter<F> {

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onActivityCreated(savedInstanceState: Bundle?) {}

    open fun onResume() {}

    open fun onPause() {}

    /**
     * outState is never null here, unlike the Bundle in onCreate and onActivityCreated, which is
     * null on first creation.
     */
    open fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Registered with the service locator under its own class; creates a presenter per fragment.
     */
    interface Factory<F, P : BaseFragmentPresenter<F>> : PresenterFactory {
        fun create(fragment: F): P
    }
}
