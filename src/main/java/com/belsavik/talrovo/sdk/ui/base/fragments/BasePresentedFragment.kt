package com.belsavik.talrovo.sdk.ui.base.fragments

import android.os.Bundle
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter

/**
 * The follow-on class of [BaseFragmentPresenter], [BasePresentedFragment] is used for applying the needed methods
 * for a given [presenter]. The fragment lifecycle is split up into multiple different portions
 * like: [onCreate], [onActivityCreated], [onResume], etc.
 * In this instance the [presenter] is only hooked into the ones that are called the most often
 * and is therefore only in need of a handful of different methods.
 */
abstract class BasePresentedFragment<F : BasePresentedFragment<F, P>, P : BaseFragmentPresenter<F>>
/**
 * Subclasses pass their own factory class here. It is used as the lookup key when the presenter is
 * created.
 */
protected constructor(
    val presenterFactoryClass: Class<out BaseFragmentPresenter.Factory<F, P>>,
) : BaseFragment() {

    protected lateinit var presenter: P

    /**
     * This is called whenever the fragment is first created; at this point the [presenter] is created
     * and given the savedInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before any later lifecycle callback, because those callbacks
        // touch the lateinit field. If creation fails here, they throw.
        presenter = talrovoSDK.uiElements.getPresenter(this)
        // A null savedInstanceState means a fresh start rather than a restore, and it is passed on
        // as is.
        presenter.onCreate(savedInstanceState)
    }

    /**
     * This is called whenever the Activity that is hosting this fragment is created.
     *
     * Some UI elements may not be available until this point.
     */
    @Deprecated("Deprecated in parent class.")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is told only after super, so host-dependent UI is already available.
        presenter.onActivityCreated(savedInstanceState)
    }

    /**
     * Called when the fragment is resumed. at this point the [presenter] is notified
     * that the fragment has been resumed.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Called when the fragment is paused.  At this point the [presenter] is notified
     * that the fragment has been paused.
     */
    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * Called when the system detects that this Fragment's state needs to be saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes into the same bundle after the fragment's own state, so its keys
        // must not collide with keys the base class uses.
        presenter.onSaveInstanceState(outState)
    }

}
