package belsavia.bears_boom;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;

import java.io.InputStream;
import java.util.Random;

/**
 * Base view of GameCanvas: images by number from the assets ("n.png"), drawing with the MIDP
 * anchors the game passes, animation frames from Data's tables and small number helpers.
 */
public class GameTools extends SurfaceView {

	public static final int FONT_SIZE = 24;

	/** MIDP Graphics anchors: 3 centre, 17 top-centre, 20 top-left, 24 top-right, 33, 36, 40 bottom. */
	static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

	static Bitmap[] bitmaps = new Bitmap[157];
	static AssetManager assets;
	static Random random = new Random();

	public GameTools(Context context) {
		super(context);
		assets = context.getAssets();
	}

	public static void createImage(GameCanvas canvas, int n) {
		loadImage(n);
	}

	static Bitmap loadImage(int n) {
		if (bitmaps[n] == null) {
			try {
				InputStream in = assets.open(n + ".png");
				bitmaps[n] = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				System.out.println("createImage " + n + " : " + e);
			}
		}
		return bitmaps[n];
	}

	// Only forgets the image: the render thread may still be drawing it, so it is not recycled.
	public static void removeBitmap(int n) {
		bitmaps[n] = null;
	}

	public static void removeAllBitmap() {
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = null;
		}
	}

	/** Top-left corner of a w x h box placed at (x, y) by anchor. */
	static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}

	public static void drawImage(Canvas c, Paint p, int img, int x, int y, int trans, int anchor) {
		Bitmap b = loadImage(img);
		if (b != null) {
			c.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), p);
		}
	}

	public static void drawImage(Canvas c, Paint p, int img, int srcX, int srcY, int w, int h, int x, int y, int trans, int anchor) {
		Bitmap b = loadImage(img);
		if (b != null && w > 0 && h > 0) {
			int dx = anchorX(x, w, anchor);
			int dy = anchorY(y, h, anchor);
			c.drawBitmap(b, new Rect(srcX, srcY, srcX + w, srcY + h), new Rect(dx, dy, dx + w, dy + h), p);
		}
	}

	/** Scales a whole bitmap onto a w x h screen. */
	public static void drawImage(Canvas c, Paint p, Bitmap b, int w, int h) {
		c.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new Rect(0, 0, w, h), p);
	}

	/**
	 * Draws frame `frame` of an animation. A clip row is {image slot, x, y, w, h}, the slot indexing
	 * imgs; a frame row holds one {clip, dx, dy} triple per part, each part placed by anchor at
	 * (x + dx, y + dy). Mirrored frames are flipped about x.
	 */
	public static void drawRoleFrame(Canvas c, Paint p, int[][] imgs, int x, int y, int frame, short[][] clips, short[][] frames, int anchor, boolean mirror) {
		short[] parts = frames[frame];
		for (int i = 0; i + 2 < parts.length; i += 3) {
			short[] clip = clips[parts[i]];
			int px = x + (mirror ? -parts[i + 1] : parts[i + 1]);
			int py = y + parts[i + 2];
			c.save();
			if (mirror) {
				c.scale(-1, 1, px, py);
			}
			drawImage(c, p, imgs[clip[0]][0], clip[1], clip[2], clip[3], clip[4], px, py, 0, anchor);
			c.restore();
		}
	}

	/** An image turned by degrees about (x, y). */
	public static void drawTranImg(Canvas c, Paint p, int img, int x, int y, int anchor, int degrees) {
		c.save();
		c.rotate(degrees, x, y);
		drawImage(c, p, img, x, y, 0, anchor);
		c.restore();
	}

	/** color is 0xRRGGBB (-1 reads as white too). */
	public static void drawString(Canvas c, Paint p, String s, int color, int x, int y, int anchor) {
		p.setColor(0xff000000 | color);
		if ((anchor & HCENTER) != 0) {
			p.setTextAlign(Paint.Align.CENTER);
		} else {
			p.setTextAlign((anchor & RIGHT) != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
		}
		Paint.FontMetrics fm = p.getFontMetrics();
		float base = y;
		if ((anchor & TOP) != 0) {
			base = y - fm.ascent;
		} else if ((anchor & BOTTOM) != 0) {
			base = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			base = y - (fm.ascent + fm.descent) / 2;
		}
		c.drawText(s, x, base, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	public static void qy_fillRect(Canvas c, Paint p, int color, int x, int y, int w, int h) {
		p.setColor(0xff000000 | color);
		c.drawRect(x, y, x + w, y + h, p);
	}

	/** 0 to n - 1. */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	/** min to max, both included. */
	public static int getRandomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/** Whether two rectangles overlap; rectangles that only touch do not. */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Step i of steps from `from` towards `to`; step steps lands exactly on to. */
	public static int setLoction(int from, int to, int steps, int i) {
		return from + (to - from) * i / steps;
	}

	/**
	 * Step i of an Archimedean spiral r = b * angle around (cx, cy), a turns in all: step 0 is on
	 * the outer end, step steps on the centre. dir picks the way it turns.
	 */
	public static int[] setLoction_Archimedes(int cx, int cy, int steps, int i, int a, int b, boolean dir) {
		double angle = 2 * Math.PI * a * (steps - Math.min(i, steps)) / steps;
		double r = b * angle;
		int[] p = new int[2];
		p[0] = cx + (int) Math.round(r * Math.cos(angle));
		p[1] = cy + (int) Math.round((dir ? -r : r) * Math.sin(angle));
		return p;
	}
}
