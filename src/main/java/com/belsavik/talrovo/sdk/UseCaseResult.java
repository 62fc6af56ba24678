package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.JobResult;

/**
 * Container for the result of a use case execution.
 * <p>
 * There are two possible result types, according to {@link #hasFailed hasFailed}.
 * <ul>
 * <li>Failure: response content may be null and the error content will not be null.</li>
 * <li>Success: response content may not be null and the error content will be null.</li>
 * </ul>
 * @param <R> The use case's return type, type of the response content.
 */
public class UseCaseResult<R> {

	private final R response;
	private final com.belsavik.talrovo.sdk.error.Error error;

	/**
	 * Only the JobResult constructor below calls this, so the response/error pairing always
	 * mirrors a JobResult.
	 */
	private UseCaseResult(R response, com.belsavik.talrovo.sdk.error.Error error) {
		this.response = response;
		this.error = error;
	}

	/**
	 * Takes the success and failure values of the JobResult unchanged; no check is made that
	 * exactly one of them is set.
	 */
	UseCaseResult(JobResult<R> jobResult) {
		this(jobResult.getSuccess(), jobResult.getFailure());
	}

	/**
	 * @return Has a value if {@link #hasFailed} is <code>true</code>, otherwise <code>null</code>.
	 */
	public com.belsavik.talrovo.sdk.error.Error getError() {
		return error;
	}

	/**
	 * @return Has a value if {@link #hasFailed} is <code>false</code>, otherwise <code>null</code>.
	 */
	public R getResponse() {
		return response;
	}

	/**
	 * @return Whether or not the use case failed.
	 */
	public boolean hasFailed() {
		// Failure is decided by the error alone: a result with a null error counts as success even
		// when the response is also null, which is the normal success case for the Void use cases.
		return error != null;
	}
}
