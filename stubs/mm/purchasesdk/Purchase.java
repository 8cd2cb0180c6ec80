package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK, which can't be had here. No billing service stands behind it: init
 * answers that, and every order answers unpaid. Only a test's own call to setPaid makes orders
 * answer paid.
 */
public class Purchase {
	/** This stand-in's own codes. */
	public static final int NO_SERVICE = 1, NOT_PAID = 2, PAID = 102;

	private static Purchase instance;

	private boolean paid;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case NO_SERVICE:
			return "no billing service (stand-in)";
		case NOT_PAID:
			return "order not paid (stand-in)";
		case PAID:
			return "order paid";
		default:
			return "code " + code;
		}
	}

	// no billing service to send the app's id and key to
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(NO_SERVICE);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(NOT_PAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		listener.onBillingFinish(PAID, result);
	}

	/** For tests only: whether orders answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
