package belsavia.bears_boom;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import org.junit.Test;

public class ScratchTest extends GameTestBase {
	@Test
	public void walk() throws Exception {
		toMenu();
		System.out.println("target " + activity.getApplicationInfo().targetSdkVersion + " touchmode " + activity.canv.isInTouchMode() + " laidout " + activity.canv.isLaidOut() + " w " + activity.canv.getWidth() + " focusable " + activity.canv.isFocusable());
		System.out.println("focus " + activity.canv.hasFocus() + " " + activity.canv.isFocused());
		back();
		System.out.println("isexit " + GameCanvas.isexit + " finishing " + activity.isFinishing());
		AlertDialog d = dialog();
		System.out.println("dialog shown " + d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !GameCanvas.isexit);
		System.out.println("isexit " + GameCanvas.isexit + " thread alive " + GameCanvas.gamethread.isAlive());
		play(0);
		frames(200);
		for (Brick b : GameEngine.board) System.out.print(b.x + "," + b.y + "," + b.status + " ");
		System.out.println();
		System.out.println("score " + GameEngine.SCORE_MAX + " need " + GameEngine.NEED);
		Launcher.save(new java.io.File("target/play.png"));
	}
}
