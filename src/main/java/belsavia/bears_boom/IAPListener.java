/*
 * Receives the callbacks of the purchase SDK and applies their results to game state. onInitFinish
 * sends message 10000, carrying the reason text, to the IAPHandler. onBillingFinish either
 * switches the GameCanvas state or grants a reward picked by GameActivity.PAY_CODE and then saves.
 * The billing, query and unsubscribe callbacks all end by printing a result line and closing the
 * activity's progress dialog.
 */
package belsavia.bears_boom;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private GameActivity context;
	private IAPHandler iapHandler;

	/**
	 * The Context must be a GameActivity, or the cast throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (GameActivity)context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// For any code other than 102, 104 or 1001, no reward is granted and only the canvas state
		// changes: to 1 for PAY_CODE 1, else to 6.
		if(code != 102 && code != 104 && code != 1001) {
			switch (GameActivity.PAY_CODE) {
			case 1:
				GameCanvas.setST((byte) 1);
				break;

			default:
				GameCanvas.setST((byte) 6);
				
				break;
			}
		}
		else{
			// Non-empty order fields are appended to result, which is used only for the printed
			// line.
			if(arg1 != null) {
				String key = "LeftDay";
				String value = (String) arg1.get(key);
				if (value != null && value.trim().length() != 0) {
					result += "," + "剩余时间 ： " + value;
				}
				key = "OrderId";
				value = (String) arg1.get(key);
				if (value != null && value.trim().length() != 0) {
					result += "," + "OrderID ： " + value;
				}
				key = "Paycode";
				value = (String) arg1.get(key);
				if (value != null && value.trim().length() != 0) {
					result += "," + "Paycode:" + value;
				}
				key = "TradeID";
				value = (String) arg1.get(key);
				if (value != null && value.trim().length() != 0) {
					result += "," + "tradeID:" + value;
				}
				key = "OrderType";
				value = (String) arg1.get(key);
				if (value != null && value.trim().length() != 0) {
					result += "," + "ORDERTYPE:" + value;
				}
			}

			// Reward by PAY_CODE: 1 sets is_ZhengBan, 2 adds one ZD_NUM and sets is_LB, and 3 to
			// 10 add 1, 2, 3, 9, 20, 40, 60 and 99 ZD_NUM; PAY_CODE 6, for example, adds 9.
			switch (GameActivity.PAY_CODE) {
			case 1:
				GameActivity.is_ZhengBan = true;
				break;
	
			case 2:
				GameActivity.ZD_NUM ++;
				GameActivity.is_LB = true;
				break;

			case 3:
				GameActivity.ZD_NUM ++;
				break;
				
			case 4:
				GameActivity.ZD_NUM += 2;
				break;
				
			case 5:
				GameActivity.ZD_NUM += 3;
				break;
				
			case 6:
				GameActivity.ZD_NUM += 9;
				break;
				
			case 7:
				GameActivity.ZD_NUM += 20;
				break;
				
			case 8:
				GameActivity.ZD_NUM += 40;
				break;
				
			case 9:
				GameActivity.ZD_NUM += 60;
				break;
				
			case 10:
				GameActivity.ZD_NUM += 99;
				break;
			}

			// After any reward the canvas goes to state 6 and saveRMS() is called to store the new
			// values.
			GameCanvas.setST((byte) 6);
			GameCanvas.saveRMS();
		}

		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);
		// Only this callback sends a message to the handler, with the reason text as its obj.
		Message message = iapHandler.obtainMessage(10000);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 counts as a purchased item; in that case the order fields from arg1 are
		// added to the printed line.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String key = "LeftDay";
			String value = (String) arg1.get(key);
			if (value != null && value.trim().length() != 0) {
				result += "," + "剩余时间 ： " + value;
			}
			key = "OrderId";
			value = (String) arg1.get(key);
			if (value != null && value.trim().length() != 0) {
				result += "," + "OrderID ： " + value;
			}
			key = "Paycode";
			value = (String) arg1.get(key);
			if (value != null && value.trim().length() != 0) {
				result += "," + "Paycode:" + value;
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}


}
