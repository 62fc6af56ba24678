/*
 * Immutable holder pairing a username with an account identifier, both set once in the constructor
 * and only read through getters.
 */
package com.talrovo.platform.authentication;

public class UserAccount {

	private final String username;
	private final String accountId;
	
	public UserAccount(final String username, final String accountId) {
		this.username = username;
		this.accountId = accountId;
	}
	
	public String getAccountId() {
		return accountId;
	}

	public String getUsername() {
		return username;
	}
	
}
