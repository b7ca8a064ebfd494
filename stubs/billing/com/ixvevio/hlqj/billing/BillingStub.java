package com.ixvevio.hlqj.billing;

/**
 * Billing stand-in: takes the place of the payment SDK (Alipay) that this build does not ship.
 * It answers "unpaid" to every payment, so paid parts stay closed; only a test's own call to
 * setPaidForTest(true) makes it answer "paid".
 */
public final class BillingStub {
	private static volatile boolean paidForTest = false;

	private BillingStub() {
	}

	/** Runs a payment of price (yuan) for item; true only when it was paid. */
	public static boolean pay(String item, String price) {
		return paidForTest;
	}

	/** Test-only: make the following payments answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}
}
