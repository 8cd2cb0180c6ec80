/*
 * Hosts the game and its in-app purchase dialogs. onCreate makes the window full screen, records
 * the display size, shows a GameCanvas and sets up the Purchase singleton with an IAPListener. A
 * message to handler with what 0 offers the full-version unlock, and what 1 opens the shop list.
 * Each shop choice posts a code to handler2, which shows a confirm dialog whose OK button calls
 * pay with an index into Code. Both handlers and pay depend on the static instance and purchase
 * being set by onCreate first. onPause stops the game thread and sound, and onResume calls
 * stateSleep once a pause has happened.
 */
package belsavia.bears_boom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

import mm.purchasesdk.Purchase;

public class GameActivity extends Activity {
	private ProgressDialog mProgressDialog;
	public GameCanvas canv;
	/**
	 * Set in onCreate and used as the context and owner of every dialog and by pay, so it must be
	 * assigned before any message reaches either handler.
	 */
	public static GameActivity instance;
	public static int actWidth = 0;
	public static int actHeight = 0;
	public static Purchase purchase;
	public IAPListener mListener;
	public static boolean is_ZhengBan = false;// 是否为正版
	public static boolean is_LB = false;// 为真时商城不显示新手礼包

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	private static final String APPID = "YOUR_APPID";
	private static final String APPKEY = "YOUR_APPKEY";
	public static final String CODE_1 = "30000891002901";
	public static final String CODE_2 = "30000891002902";
	public static final String CODE_3 = "30000891002903";
	public static final String CODE_4 = "30000891002904";
	public static final String CODE_5 = "30000891002905";
	public static final String CODE_6 = "30000891002906";
	public static final String CODE_7 = "30000891002907";
	public static final String CODE_8 = "30000891002908";
	public static final String CODE_9 = "30000891002909";
	public static final String CODE_10 = "30000891002910";
	/**
	 * Holds the index passed to the most recent pay call; each call overwrites it, so only the
	 * latest order is recorded.
	 */
	public static int PAY_CODE = 0;
	public static int ZD_NUM;

	/**
	 * Indexed by pay. For n from 1 to 10, Code[n] is the same string as CODE_n. Slot 0 holds an
	 * empty string that no pay call in this class reaches, and an index outside 0..10 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final String[] Code = { "", "30000891002901", "30000891002902",
			"30000891002903", "30000891002904", "30000891002905",
			"30000891002906", "30000891002907", "30000891002908",
			"30000891002909", "30000891002910" };
	/**
	 * Only onPause writes this field, setting it to true, and onResume reads it.
	 */
	static boolean isPause = false;

	/**
	 * Handles only what 0 (unlock offer) and what 1 (shop list); the switch has no default, so any
	 * other value shows nothing.
	 */
	public static Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 0:// 购买正版全部关卡
				AlertDialog.Builder buider = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle = "开启正版";
				String[] infoStr = new String[1];
				infoStr[0] = "正版激活全部关卡，全模式开启，仅需0.01元，即可拥有！";
				buider.setTitle(infoTitle);
				buider.setMessage(infoStr[0]);
				// Not cancelable, so the dialog closes only through 确定 or 取消; 取消 hands the game
				// state to setST with value 1.
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 1 sends Code[1], the same string as CODE_1, as the billing
								// code.
								pay(1);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GameCanvas.setST((byte) 1);
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(instance);
				ad.show();

				super.handleMessage(msg);
				break;
			case 1:
				// When is_LB is true, the shorter list without the starter pack is shown. Both
				// lists end with 取消, which has no case below and so only closes the dialog.
				if (is_LB) {
					String infoTitle_ = "商城";
					String[] infoStr_ = { "熊熊炸弹1个", "熊熊炸弹2个", "熊熊炸弹3个",
							"熊熊炸弹9个", "熊熊炸弹20个", "熊熊炸弹40个", "熊熊炸弹60个",
							"熊熊炸弹99个", "取消" };
					AlertDialog.Builder buiders = new AlertDialog.Builder(
							GameActivity.instance);
					buiders.setTitle(infoTitle_);
					buiders.setCancelable(false);
					buiders.setItems(infoStr_,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Positions map to handler2 codes. For example, 熊熊炸弹2个 at
									// position 1 posts 0, which handler2 turns into pay(4).
									// Position 8 is 取消 and matches no case.
									switch (which) {
									case 0:
										handler2.sendEmptyMessage(8);
										break;
									case 1:
										handler2.sendEmptyMessage(0);
										break;
									case 2:
										handler2.sendEmptyMessage(1);
										break;
									case 3:
										handler2.sendEmptyMessage(2);
										break;
									case 4:
										handler2.sendEmptyMessage(3);
										break;
									case 5:
										handler2.sendEmptyMessage(4);
										break;
									case 6:
										handler2.sendEmptyMessage(5);
										break;
									case 7:
										handler2.sendEmptyMessage(6);
										break;
									}
								}
							});
					AlertDialog ads = buiders.create();
					ads.setOwnerActivity(instance);
					ads.show();
					super.handleMessage(msg);
					// Breaking inside the if keeps the full list below from also being shown when
					// is_LB is true.
					break;
				}
				String infoTitle_ = "商城";
				String[] infoStr_ = { "新手炸弹礼包", "熊熊炸弹1个", "熊熊炸弹2个",
						"熊熊炸弹3个", "熊熊炸弹9个", "熊熊炸弹20个", "熊熊炸弹40个",
						"熊熊炸弹60个", "熊熊炸弹99个", "取消" };
				AlertDialog.Builder buiders = new AlertDialog.Builder(
						GameActivity.instance);
				buiders.setTitle(infoTitle_);
				buiders.setCancelable(false);
				buiders.setItems(infoStr_,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Position 0, the starter pack, posts 7, which ends in pay(2).
								// Every later position posts the same code that the same item
								// posts one position lower in the is_LB list. For example, 熊熊炸弹3个
								// at position 3 posts 1 and ends in pay(5). Position 9 is 取消 and
								// matches no case.
								switch (which) {
								case 0:
									handler2.sendEmptyMessage(7);
									break;
								case 1:
									handler2.sendEmptyMessage(8);
									break;
								case 2:
									handler2.sendEmptyMessage(0);
									break;
								case 3:
									handler2.sendEmptyMessage(1);
									break;
								case 4:
									handler2.sendEmptyMessage(2);
									break;
								case 5:
									handler2.sendEmptyMessage(3);
									break;
								case 6:
									handler2.sendEmptyMessage(4);
									break;
								case 7:
									handler2.sendEmptyMessage(5);
									break;
								case 8:
									handler2.sendEmptyMessage(6);
									break;
								}
							}
						});
				AlertDialog ads = buiders.create();
				ads.setOwnerActivity(instance);
				ads.show();
				super.handleMessage(msg);
				break;
			}
		}

	};
	/**
	 * Each what from 0 to 8 shows one non-cancelable confirm dialog with a fixed title and price
	 * text. Only 确定 reaches pay, with these Code indexes: 0→4, 1→5, 2→6, 3→7, 4→8, 5→9, 6→10, 7→2,
	 * 8→3. 取消 only closes the dialog, and values outside 0..8 fall to default.
	 */
	public static Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 购买2个熊熊炸弹
				AlertDialog.Builder buider = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle = "熊熊炸弹2个";
				String[] infoStr = new String[1];
				infoStr[0] = "立即获得2个熊熊炸弹，仅需1.5元，即可拥有！";
				buider.setTitle(infoTitle);
				buider.setMessage(infoStr[0]);
				buider.setCancelable(false);
				buider.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								pay(4);
							}
						});
				buider.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad = buider.create();
				ad.setOwnerActivity(instance);
				ad.show();

				super.handleMessage(msg);
				break;
			case 1:// 购买3个熊熊炸弹
				AlertDialog.Builder buider2 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle2 = "熊熊炸弹3个";
				buider2.setMessage("立即获得3个熊熊炸弹，仅需2元，即可拥有！");
				buider2.setTitle(infoTitle2);
				buider2.setCancelable(false);
				buider2.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(5);

							}
						});
				buider2.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad2 = buider2.create();
				ad2.setOwnerActivity(instance);
				ad2.show();
				super.handleMessage(msg);
				break;
			case 2:// 购买9个熊熊炸弹
				AlertDialog.Builder buider3 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle3 = "熊熊炸弹9个";

				buider3.setMessage("立即获得9个熊熊炸弹，仅需5元，即可拥有！");
				buider3.setTitle(infoTitle3);
				buider3.setCancelable(false);
				buider3.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(6);
							}
						});
				buider3.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad3 = buider3.create();
				ad3.setOwnerActivity(instance);
				ad3.show();
				super.handleMessage(msg);
				break;
			case 3:// 购买20个熊熊炸弹
				AlertDialog.Builder buider4 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle4 = "熊熊炸弹20个";

				buider4.setMessage("立即获得20个熊熊炸弹，仅需10元，即可拥有！");
				buider4.setTitle(infoTitle4);
				buider4.setCancelable(false);
				buider4.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(7);
							}
						});
				buider4.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad4 = buider4.create();
				ad4.setOwnerActivity(instance);
				ad4.show();
				super.handleMessage(msg);
				break;
			case 4:// 购买40个熊熊炸弹
				AlertDialog.Builder buider5 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle5 = "熊熊炸弹40个";

				buider5.setMessage("立即获得40个熊熊炸弹，仅需15元，即可拥有！");
				buider5.setTitle(infoTitle5);
				buider5.setCancelable(false);
				buider5.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(8);
							}
						});
				buider5.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad5 = buider5.create();
				ad5.setOwnerActivity(instance);
				ad5.show();
				super.handleMessage(msg);
				break;
			case 5:// 购买60个熊熊炸弹
				AlertDialog.Builder buider6 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle6 = "熊熊炸弹60个";
				buider6.setMessage("立即获得60个熊熊炸弹，仅需20元，即可拥有！");
				buider6.setTitle(infoTitle6);
				buider6.setCancelable(false);
				buider6.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(9);
							}
						});
				buider6.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad6 = buider6.create();
				ad6.setOwnerActivity(instance);
				ad6.show();
				super.handleMessage(msg);
				break;
			case 6:// 购买99个熊熊炸弹
				AlertDialog.Builder buider7 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle7 = "熊熊炸弹99个";
				buider7.setMessage("立即获得99个熊熊炸弹，仅需30元，即可拥有！");
				buider7.setTitle(infoTitle7);
				buider7.setCancelable(false);
				buider7.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(10);
							}
						});
				buider7.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad7 = buider7.create();
				ad7.setOwnerActivity(instance);
				ad7.show();
				super.handleMessage(msg);
				break;
			// Only the starter-pack entry at position 0 of the full shop list posts this code.
			case 7:// 购买1个熊熊炸弹
				AlertDialog.Builder buider8 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle8 = "熊熊炸弹1个";
				buider8.setMessage("立即获得1个熊熊炸弹，仅需0.1元，即可拥有！");
				buider8.setTitle(infoTitle8);
				buider8.setCancelable(false);
				buider8.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(2);
							}
						});
				buider8.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad8 = buider8.create();
				ad8.setOwnerActivity(instance);
				ad8.show();
				super.handleMessage(msg);
				break;

			case 8:// 购买1个熊熊炸弹
				AlertDialog.Builder buider9 = new AlertDialog.Builder(
						GameActivity.instance);
				String infoTitle9 = "熊熊炸弹1个";
				buider9.setMessage("立即获得1个熊熊炸弹，仅需1元，即可拥有！");
				buider9.setTitle(infoTitle9);
				buider9.setCancelable(false);
				buider9.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(3);
							}
						});
				buider9.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				AlertDialog ad9 = buider9.create();
				ad9.setOwnerActivity(instance);
				ad9.show();
				super.handleMessage(msg);
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The heap is grown when live data passes 75% of its size.
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		// Published before the canvas is built and before the billing SDK is set up, so any dialog
		// or pay call made afterwards has a context.
		instance = this;
		// Must come before setContentView, because the requestWindowFeature call inside it throws
		// AndroidRuntimeException once content has been added.
		setFullScreen();

		if (canv == null) {
			canv = new GameCanvas(this);
		}

		setContentView(canv);

		// 初始化MM计费SDK
		IAPHandler iapHandler = new IAPHandler(this);
		// The same listener instance is passed to init and to every order call in pay.
		mListener = new IAPListener(this, iapHandler);

		purchase = Purchase.getInstance();
		// Failures from setAppInfo and init are printed and swallowed, so the activity still
		// starts, and later pay calls still go through the same purchase object.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// Call the init method.
			purchase.init(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no dialog is held or the held one is already hidden.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Records the default display size in the static actWidth and actHeight fields once, when the
	 * activity is created.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display dis = getWindowManager().getDefaultDisplay();
		actWidth = dis.getWidth();
		actHeight = dis.getHeight();
	}

	protected void onPause() {
		isPause = true;

		// Clearing threadrun asks the game loop to stop. join then blocks this thread until the
		// game thread has ended, retrying whenever it is interrupted, so the sound and state calls
		// below run only after that thread has finished.
		GameCanvas.threadrun = false;
		while (true) {
			try {
				GameCanvas.gamethread.join();
				break;
			} catch (InterruptedException e) {
			}
		}

		// Pauses sound channels 0, 1 and 2 in turn.
		GameCanvas.sound.paused(0);
		GameCanvas.sound.paused(1);
		GameCanvas.sound.paused(2);
		System.out.println("gameStatus : " + GameCanvas.gameStatus);
		// 来电/切出时的暂停状态
		if (GameCanvas.gameStatus != GameCanvas.ST_PHONE) {
			System.out.println("ST_PHONE");
			GameCanvas.setST(GameCanvas.ST_PHONE);
		}
		System.out.println("onPause");
		super.onPause();
	}

	protected void onResume() {
		// On the first resume after launch isPause is still false, so stateSleep is called only
		// after onPause has run at least once.
		if (isPause)
			canv.stateSleep();
		super.onResume();
	}

	/**
	 * PAY_CODE is written before the order so it names the item being bought. For example, 确定 in
	 * the 2-bomb dialog calls pay(4), which sends Code[4] (equal to CODE_4) together with instance
	 * and its listener. This relies on onCreate having set purchase and instance.
	 */
	public static void pay(int index) {
		PAY_CODE = index;
		purchase.order(GameActivity.instance, Code[index], instance.mListener);
	}
}
