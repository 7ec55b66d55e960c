/*
 * Only logs; TalkingData reports accounts to its servers.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's game account, which no registry serves: it logs each call. */
public class TDGAAccount {
	private static final String TAG = "TDGAAccount";
	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i(TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setLevel(int level) {
		Log.i(TAG, "setLevel " + mAccountId + " " + level);
	}
}
