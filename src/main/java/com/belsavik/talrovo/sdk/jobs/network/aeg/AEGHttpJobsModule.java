/*
 * Registers the edge HTTP jobs with the service locator. It builds one AEGHttpJob from located
 * dependencies plus the configured hostname and brand id. That job is wrapped with a JSON
 * converter and an error mapper into AutoloadsHttpJobs, and only that wrapper is added to the
 * locator.
 */
package com.belsavik.talrovo.sdk.jobs.network.aeg;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AEGHttpJobsModule implements Module {

	private final SdkConfiguration sdkConfiguration;

	public AEGHttpJobsModule(final SdkConfiguration sdkConfiguration) {
		this.sdkConfiguration = sdkConfiguration;
	}

	@Override
	public void populateDependencies(final ServiceLocator serviceLocator) {
		// The token repository, headers provider and HTTP job factory are looked up right now, so
		// they must be registered before this module populates. Hostname and brand id are read
		// once here and fixed for this job's lifetime.
		final AEGHttpJob aegHttpJob = new AEGHttpJob(
				serviceLocator.get(EdgeAuthenticationTokenRepository.class),
				serviceLocator.get(CommonHeadersProvider.class),
				serviceLocator.get(PlainHttpJob2.Factory.class),
				sdkConfiguration.getHostname(),
				sdkConfiguration.getBrandId());
		final AutoloadsHttpErrorMapper autoloadsHttpErrorMapper = new AutoloadsHttpErrorMapper();
		final AutoloadsHttpJobs aegHttpJobs = new AutoloadsHttpJobs(
				aegHttpJob,
				serviceLocator.get(JsonConverter.class),
				autoloadsHttpErrorMapper);
		// The AEGHttpJob itself is not registered; other code reaches it only through
		// AutoloadsHttpJobs.
		serviceLocator.addService(aegHttpJobs);
	}

}
