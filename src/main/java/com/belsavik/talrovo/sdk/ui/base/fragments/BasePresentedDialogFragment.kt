package com.belsavik.talrovo.sdk.ui.base.fragments

import androidx.fragment.app.DialogFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter

/**
 * The dialog counterpart of [BasePresentedFragment]: subclasses pass their presenter's factory
 * class, which [com.belsavik.talrovo.sdk.ui.UiElements.getPresenter] uses as the lookup key.
 */
abstract class BasePresentedDialogFragment<F : BasePresentedDialogFragment<F, P>, P : BaseDialogFragmentPresenter<F>>
/**
 * F is the subclass itself, so the factory's create receives the concrete dialog type.
 */
protected constructor(
    val presenterFactoryClass: Class<out BaseDialogFragmentPresenter.Factory<F, P>>,
) : DialogFragment()
