/*
 * Runs a use case on a new background thread and passes its result to the callback on that same
 * thread, skipping the callback once the Cordova activity is finishing.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CordovaInterface;

public class UseCaseExecutor {

	private final CordovaInterface cordova;

	public UseCaseExecutor(CordovaInterface cordova) {
		this.cordova = cordova;
	}

	public <T> void execute(UseCase<T> uc, UseCaseExecutor.Callback<T> callback) {
		new Thread(() -> {
			UseCaseResult result = uc.execute();
			if (!cordova.getActivity().isFinishing()) {
				callback.execute(result);
			}
		}).start();
	}

	public interface UseCase<T> {
		UseCaseResult<T> execute();
	}

	public interface Callback<T> {
		void execute(UseCaseResult<T> result);
	}
}
