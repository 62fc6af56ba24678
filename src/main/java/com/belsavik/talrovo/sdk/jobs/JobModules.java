/*
 * Assembles the SDK's job-layer service-locator modules from a single SdkConfiguration. Each call
 * builds a fresh list of 24 new module instances in the declaration order below. Modules that need
 * settings receive either the whole configuration or just the value they use, and the rest take no
 * arguments. The time zone goes to the fare-block and ticket modules. The brand id goes to the
 * login, purchase, refund and in-app messaging modules, the hostname to login and in-app
 * messaging, the encryption flag to purchase and the brand name to the ticket display bundle.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.AccountBarcodeDisplayModule;
import com.belsavik.talrovo.sdk.jobs.abt.AccountBasedTicketingJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountLoginJobsModule;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandDataJobsModule;
import com.belsavik.talrovo.sdk.jobs.common.CommonJobsModule;
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataModule;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksModule;
import com.belsavik.talrovo.sdk.jobs.guest_storage.GuestStorageJobsModule;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.InAppMessagingModule;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AEGHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.storedvalue.StoredValueJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketDisplayBundleModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.StrategyModule;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.ActivateTicketsJobModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.talrovo.sdk.jobs.token.TokenJobsModule;
import com.belsavik.talrovo.sdk.jobs.wallet.WalletJobsModule;
import com.belsavik.talrovo.sdk.service_locator.Module;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

public class JobModules {

    @Nonnull
    public static List<Module> getModules(@Nonnull final SdkConfiguration sdkConfiguration) {
        // Arrays.asList returns a fixed-size list backed by the argument array: entries can be
        // replaced with set, but add or remove throw UnsupportedOperationException. Keep list
        // position in mind when reordering. AccountBasedTicketingJobsModule, whose
        // populateDependencies looks up ETAHttpJobs and DataStoreHttpJob, sits after
        // ETAHttpJobsModule and DataStoreHttpJobsModule, and AccountBarcodeDisplayModule sits
        // after it.
        return Arrays.asList(
                new BrandDataJobsModule(sdkConfiguration),
                new FareBlocksModule(sdkConfiguration.getTimeZone()),
                new StrategyModule(),
                new TicketActivationJobsModule(),
                new TicketJobsModule(sdkConfiguration.getTimeZone()),
                new WalletJobsModule(),
                new ActivateTicketsJobModule(),
                new AccountLoginJobsModule(sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()),
                new TokenJobsModule(),
                new DataStoreHttpJobsModule(sdkConfiguration),
                new AccountJobsModule(),
                new AEGHttpJobsModule(sdkConfiguration),
                new ETAHttpJobsModule(sdkConfiguration),
                new AccountBasedTicketingJobsModule(sdkConfiguration),
                new CommonJobsModule(),
                new FOrcHttpJobsModule(sdkConfiguration),
                new PurchaseJobsModule(sdkConfiguration.getBrandId(), sdkConfiguration.isEncryptionEnabled()),
                new RefundJobsModule(sdkConfiguration.getBrandId()),
                new StoredValueJobsModule(sdkConfiguration),
                new MigrateDataModule(),
                new GuestStorageJobsModule(),
                new TicketDisplayBundleModule(sdkConfiguration.getBrandName()),
                new AccountBarcodeDisplayModule(),
                new InAppMessagingModule(sdkConfiguration.getBrandId(), sdkConfiguration.getHostname())
        );
    }

}
