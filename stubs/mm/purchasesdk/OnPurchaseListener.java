package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK's listener, which can't be had here: the callbacks that the game's
 * IAPListener overrides.
 */
public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap arg1);

	void onUnsubscribeFinish(int code);
}
