package com.belsavik.talrovo.sdk.ui

import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator
import com.belsavik.talrovo.sdk.ui.base.PresenterFactory
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedDialogFragment
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseDialogFragmentPresenter
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditText

/**
 * Allows the picking and choosing of UI elements that are provided by the UI module.
 *
 * Internal elements are not available directly to any client but are available for reuse by other elements in the UI package.
 */
public class UiElements internal constructor(
    internal val serviceLocator: ServiceLocator,
) {

    /**
     * Both dependencies are resolved once at construction, so each SecureEditText set up here
     * shares the same storage and Luhn instances.
     */
    private val encryptedMemoryStorage = serviceLocator.get(PlatformEncryptedMemoryStorage::class.java)
    private val luhnAlgorithm = serviceLocator.get(LuhnAlgorithm::class.java)

    /**
     *  Sets up things needed around a [SecureEditText], this needs to be called in order to have working [SecureEditText].
     */
    internal fun setUpSecureEditText(secureEditText: SecureEditText) {
        // Without these assignments the SecureEditText has no storage or checksum helper to work
        // with.
        secureEditText.encryptedMemoryStorage = encryptedMemoryStorage
        secureEditText.luhnAlgorithm = luhnAlgorithm
    }

    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    fun <F : BasePresentedFragment<F, P>,
            P : BaseFragmentPresenter<F>> getPresenter(presentedFragment: BasePresentedFragment<F, P>): P {

        // The locator returns the class registered for the fragment's factory type. The cast holds
        // because the constructor ties that class to F and P.
        @Suppress("UNCHECKED_CAST")
        val factory: BaseFragmentPresenter.Factory<F, P> =
            serviceLocator.get(presentedFragment.presenterFactoryClass)

        // The cast to F holds while every subclass passes itself as F, the self-type the generic
        // bound expects.
        @Suppress("UNCHECKED_CAST")
        return factory.create(presentedFragment as F)
    }

    @Deprecated("Use the UiElements.getPresenterFactory(Class) method instead.")
    fun <F : BasePresentedDialogFragment<F, P>,
            P : BaseDialogFragmentPresenter<F>> getPresenter(
        presentedDialogFragment: BasePresentedDialogFragment<F, P>
    ): P {
        @Suppress("UNCHECKED_CAST")
        val factory: BaseDialogFragmentPresenter.Factory<F, P> =
            serviceLocator.get(presentedDialogFragment.presenterFactoryClass)

        // The same self-type rule applies here: a dialog fragment declared with a different F
        // would fail only at runtime.
        @Suppress("UNCHECKED_CAST")
        return factory.create(presentedDialogFragment as F)
    }

    /**
     * Returns the initialized presenter factory.
     * @param presenterFactoryClass Factory class of the desired presenter.
     * @return An instance of the presenter factory.
     */
    fun <P : PresenterFactory> getPresenterFactory(presenterFactoryClass: Class<P>): P {
        return serviceLocator.get(presenterFactoryClass)
    }

    /**
     * This is resolved on every read rather than cached, so it always reflects the current
     * registration in the locator.
     */
    val screenCapturePreventer: ScreenCapturePreventer
        get() = serviceLocator.get(ScreenCapturePreventer::class.java)
}
