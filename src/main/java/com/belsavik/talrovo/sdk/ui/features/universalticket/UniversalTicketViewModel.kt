/*
 * Keeps the notification service, the file paths and the current ticket display bundle in a
 * ViewModel, so they survive configuration changes of the hosting screen. The nested factory is
 * how these two dependencies get passed into the constructor.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belsavik.talrovo.sdk.filepaths.FilePaths
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.platform.events.NotificationService

class UniversalTicketViewModel(
    val notificationService: NotificationService,
    val filePaths: FilePaths,
) : ViewModel() {

    /**
     * Holds no value until a bundle is set or posted, so observers receive nothing before the
     * first load.
     */
    internal val ticketDisplayBundleLiveData: MutableLiveData<TicketDisplayBundle> = MutableLiveData<TicketDisplayBundle>()

    @Suppress("UNCHECKED_CAST")
    class Factory(
        private val notificationService: NotificationService,
        private val filePaths: FilePaths
    ) : ViewModelProvider.Factory {
        // Ignores modelClass and always builds this type, so the unchecked cast only holds when
        // UniversalTicketViewModel is the class requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UniversalTicketViewModel(notificationService, filePaths) as T
        }
    }
}
