package belsavia.bears_boom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the billing SDK's results from IAPListener and shows them to the player.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
