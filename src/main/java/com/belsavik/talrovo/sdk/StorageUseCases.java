package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Provides access to all of the Manillas storage-related use cases. You should only use this if
 * you're using your own secure storage solution.
 * <p>
 * To use this, simply pass in an implementation of {@link com.belsavik.talrovo.sdk.storage.GuestStore}
 {@link BaseSdk#setGuestStore} and call any of the storage-related use cases.
 * <p>
 * For example, to save data in a sandbox:
 * <p>
 * <pre>
 * Manilla manilla = new Manilla.Builder().build();
 * manilla.init();
 * GuestStoreSandbox sandbox = new GuestStoreSandbox(storeKey);
 * manilla.getSdk().setGuestStore(sandbox);
 * manilla.getUseCases().getStorageUseCases().saveData(storeKey, sandbox.convertToJson());
 * </pre>
 * <p>
 * This use case package is mostly used in combination with {@link com.belsavik.talrovo.sdk.storage.GuestStoreSandbox}
 * and {@link com.belsavik.talrovo.sdk.models.guest_storage.GuestStorageRepository}.
 */
public class StorageUseCases {

	private final ServiceLocator serviceLocator;
	private final UseCaseExecutor useCaseExecutor;

	/**
	 * Package-private, so only code in this package can build one; both collaborators are stored
	 * as given and used on every call.
	 */
	StorageUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
		this.serviceLocator = serviceLocator;
		this.useCaseExecutor = useCaseExecutor;
	}

	/**
	 * Use case to save storage data
	 * @param key String key to identify data within storage
	 * @param data Byte array to store. The Sdk does not handle formatting for you.
	 * @param callback callback to return a failure in the use of the use case.
	 * @deprecated use {@link #saveData(String, byte[])} instead.
	 */
	@Deprecated
	public void saveData(String key, byte[] data, UseCaseCallback<Void> callback) {
		// A new use case is made through the factory on each call because key and data are bound
		// at creation, so one instance never serves two requests.
		SaveGuestDataUseCase sgduc = serviceLocator.get(
				SaveGuestDataUseCase.Factory.class
		).create(key, data);

		// The executor runs the use case and reports to the callback, so this method returns
		// before the save finishes.
		useCaseExecutor.execute(sgduc, callback);
	}

	/**
	 * Use case to save storage data
	 * @param key String key to identify data within storage
	 * @param data Byte array to store. The Sdk does not handle formatting for you.
	 * @return a use case result with an error in the event of a failure.
	 */
	public UseCaseResult<Void> saveData(String key, byte[] data) {
		SaveGuestDataUseCase sgduc = serviceLocator.get(
				SaveGuestDataUseCase.Factory.class
		).create(key, data);

		// Runs on the calling thread and blocks until the save completes, unlike the callback
		// overload.
		return new UseCaseResult<>(sgduc.execute());
	}

	/**
	 * Use case to get storage data
	 * @param key String key to return the data associated with
	 * @param callback Will return a byte array containing the stored data. It will return a
	 * failure if data is not found with the key.
	 * @deprecated use {@link #getData(String)} instead.
	 */
	@Deprecated
	public void getData(String key, UseCaseCallback<byte[]> callback) {
		// Same factory pattern as saving: the key is fixed when the use case is created.
		GetGuestDataUseCase ggduc = serviceLocator.get(
				GetGuestDataUseCase.Factory.class
		).create(key);

		useCaseExecutor.execute(ggduc, callback);
	}

	/**
	 * Use case to get storage data
	 * @param key String key to return the data associated with
	 * @return Contains a byte array containing the stored data. If the data is not found the
	 * use case result will contain an error.
	 */
	public UseCaseResult<byte[]> getData(String key) {
		GetGuestDataUseCase ggduc = serviceLocator.get(
				GetGuestDataUseCase.Factory.class
		).create(key);

		// Blocks on the caller's thread; a missing key comes back as an error in the result, not
		// as a null response.
		return new UseCaseResult<>(ggduc.execute());
	}

	/**
	 * Use case to delete storage data
	 * @param key String key to delete the data associated with
	 * @param callback will be returned on success or failure.
	 * @deprecated use {@link #deleteData(String)} instead.
	 */
	@Deprecated
	public void deleteData(String key, UseCaseCallback<Void> callback) {
		DeleteGuestDataUseCase dgduc = serviceLocator.get(
				DeleteGuestDataUseCase.Factory.class
		).create(key);

		useCaseExecutor.execute(dgduc, callback);
	}

	/**
	 * Use case to delete storage data
	 * @param key String key to delete the data associated with
	 * @return a use case result containing any Error that occured during the use case.
	 */
	public UseCaseResult<Void> deleteData(String key) {
		// The delete use case is bound to this key at creation; a fresh one is made per call.
		DeleteGuestDataUseCase dgduc = serviceLocator.get(
				DeleteGuestDataUseCase.Factory.class
		).create(key);

		return new UseCaseResult<>(dgduc.execute());
	}
}
