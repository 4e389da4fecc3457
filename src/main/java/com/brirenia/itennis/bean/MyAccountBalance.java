/*
 * Read-only balance as a double; 0.0 when the reply omits it.
 */
package com.brirenia.itennis.bean;

/**
 * The balance of the user's account.
 */
public class MyAccountBalance {

	private double balance;

	public double getBalance() {
		return balance;
	}
}
