package com.belsavik.talrovo.sdk.ui.base.presenter

import com.belsavik.talrovo.sdk.ui.base.PresenterFactory

/**
 * The presenter of a [com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedDialogFragment].
 */
abstract class BaseDialogFragmentPresenter<F> {

    /**
     * Registered with the service locator under its own class; creates a presenter per dialog.
     */
    interface Factory<F, P : BaseDialogFragmentPresenter<F>> : PresenterFactory {
        /**
         * Receives the dialog typed as F, so the presenter can call its subclass methods without a
         * cast.
         */
        fun create(fragment: F): P
    }
}
