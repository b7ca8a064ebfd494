/*
 * Robolectric tests for the local-video list screen, ListvedioLoc. setUp renders a real 4-second
 * 160x120 test clip and its thumbnail with the ffmpeg command line, registers Media under the
 * MediaStore authority, and inserts one video row and one thumbnail row that points at it. Each
 * test opens the activity, waits for the adapter to fill, then drives the watermark editor through
 * its views and dialogs. Generated files are checked by decoding single grey frames with ffmpeg
 * and comparing pixels with diff and lighter. The app's c_pub_cur_freenum starts at "0" and is
 * expected to rise by one per successful generation.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.UserAdSetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode applies to every test in the class unless overridden; the editor test
 * switches to LEGACY at method level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListvedioLocTest {
	/**
	 * Holds the source clips, the thumbnail and the generated files; the tests expect the output
	 * as demo_shuiyin_<title>.mp4 beside the source, so it also lands here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private pubapplication app;
	private File video;

	/** The phone's media store: video rows and their thumbnails, filled by ContentResolver.insert. */
	public static class Media extends ContentProvider {
		/**
		 * Every inserted ContentValues in insertion order; video rows and thumbnail rows share
		 * this list and are told apart only by whether they carry video_id.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Projection, selection and sort order are ignored; the columns are fixed by whether the
		 * URI path names thumbnails, and any column a row lacks comes back null, as width and
		 * height do for the long clip.
		 */
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			boolean thumbs = uri.getPath().contains("thumbnails");
			String[] cols = thumbs ? new String[] { "_data", "video_id" } : new String[] { "_id", "title", "_data", "width", "height", "_size", "duration" };
			MatrixCursor c = new MatrixCursor(cols);
			for (ContentValues v : rows) {
				// A row matches when its kind equals the kind asked for; thumbnail queries also
				// need args[0] to hold the video id as a string, e.g. "1" for the first video
				// inserted.
				if (thumbs == v.containsKey("video_id") && (!thumbs || v.getAsString("video_id").equals(args[0]))) {
					Object[] r = new Object[cols.length];
					for (int i = 0; i < cols.length; i++) {
						r[i] = v.get(cols[i]);
					}
					c.addRow(r);
				}
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues v) {
			// _id is the 1-based insertion position across both kinds, so in setUp the video gets
			// 1 and its thumbnail 2, and a video inserted later by a test gets 3.
			v.put("_id", rows.size() + 1);
			rows.add(v);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Merges stderr into stdout and drains it so the child cannot stall on a full pipe, then
	 * asserts exit code 0 so a failed ffmpeg run fails the test at once.
	 */
	static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	/** Mean difference of the top rows of two videos' grey frames at time t. */
	static double diff(File x, File y, String t, int rows) throws Exception {
		// Each frame holds one byte per pixel, 160 per row, so rows*160 covers the top rows; with
		// rows 40 that is 6400 pixels, and the result is a mean in 0..255.
		byte[] a = frame(x, t), b = frame(y, t);
		long sum = 0;
		for (int i = 0; i < rows * 160; i++) {
			sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
		}
		return sum / (rows * 160.0);
	}

	/** Pixels of the top rows that y makes much lighter than x, less those it makes much darker. */
	static int lighter(File x, File y, String t, int rows) throws Exception {
		byte[] a = frame(x, t), b = frame(y, t);
		int n = 0;
		for (int i = 0; i < rows * 160; i++) {
			int d = (b[i] & 0xff) - (a[i] & 0xff);
			// Only changes beyond 60 grey levels count: 50 to 200 adds 1, 200 to 100 subtracts 1,
			// and 100 to 150 adds nothing, so light text drawn on a darker area gives a positive
			// total.
			n += d > 60 ? 1 : d < -60 ? -1 : 0;
		}
		return n;
	}

	/**
	 * Seeks to t seconds, decodes one frame as raw 8-bit grey and reads it from stdout, giving
	 * 19200 bytes for a 160x120 clip; the exit status is not checked here.
	 */
	static byte[] frame(File f, String t) throws Exception {
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", t, "-i", f.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
		byte[] b = p.getInputStream().readAllBytes();
		p.waitFor();
		return b;
	}

	@Before
	public void setUp() throws Exception {
		// The current user becomes demo with uservip and freenum both "0"; the counter assertions
		// in later tests count up from this "0".
		app = (pubapplication) RuntimeEnvironment.getApplication();
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		app.c_pub_cur_user = "demo";
		app.c_pub_cur_uservip = "0";
		app.c_pub_cur_freenum = "0";
		// Storage starts mounted; the refresh test unmounts it to check that a load without
		// storage adds no duplicate rows later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		video = new File(tmp.getRoot(), "clip.mp4");
		// The testsrc pattern gives a varied frame, so overlays change measurable pixels; its 4 s
		// length matches DURATION 4000 and the "00:04" label.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "4", "-pix_fmt", "yuv420p", video.getPath());
		File thumb = new File(tmp.getRoot(), "clip.png");
		run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", thumb.getPath());
		// Must come before the inserts below so that they reach Media rather than Robolectric's
		// default resolver.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Video.Media.DATA, video.getPath());
		v.put(MediaStore.Video.Media.TITLE, "clip");
		v.put(MediaStore.Video.Media.WIDTH, "160");
		v.put(MediaStore.Video.Media.HEIGHT, "120");
		v.put(MediaStore.Video.Media.SIZE, video.length());
		v.put(MediaStore.Video.Media.DURATION, 4000);
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
		ContentValues t = new ContentValues();
		t.put(MediaStore.Video.Thumbnails.DATA, thumb.getPath());
		// "1" matches the _id that Media.insert gave the video row just above.
		t.put(MediaStore.Video.Thumbnails.VIDEO_ID, "1");
		app.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, t);
	}

	/**
	 * The list fills asynchronously, so this polls until the adapter exists and holds exactly the
	 * one row from setUp.
	 */
	private Activity open() throws Exception {
		final Activity a = Robolectric.buildActivity(ListvedioLoc.class).setup().get();
		final ListView list = a.findViewById(R.id.listview_listvedioloc);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return a;
	}

	/**
	 * Builds a fresh view for position 0 with no convertView, so it reflects the adapter's current
	 * data; callers fetch it again after each edit instead of keeping an old one.
	 */
	private View row(Activity a) {
		ListView list = a.findViewById(R.id.listview_listvedioloc);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The first idle lets the latest dialog appear, and the second lets the item's click handler
	 * run before the caller asserts.
	 */
	private static void pick(int item) {
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void videosAreListedAndPlay() throws Exception {
		Activity a = open();
		final View r = row(a);
		assertEquals("clip", text(r, R.id.txt_listvediolocview_title));
		assertTrue(text(r, R.id.txt_listvediolocview_size).endsWith("KB"));
		assertEquals("00:04", text(r, R.id.txt_listvediolocview_time));
		waitFor(() -> ((ImageView) r.findViewById(R.id.img_listvediolocview_pic)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		r.findViewById(R.id.img_listvediolocview_pic).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("file://" + video.getPath(), play.getDataString());
		assertEquals("video/mp4", play.getType());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void editorSetsTextFontColourSizePositionMotionAndImages() throws Exception {
		Activity a = open();
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.edt_framexspsy_sytxt).getVisibility());
		((EditText) a.findViewById(R.id.edt_framexspsy_sytxt)).setText("新婚快乐");
		((EditText) a.findViewById(R.id.edt_framexspsy_syttfdx)).setText("24");
		a.findViewById(R.id.btn_framexspsy_ttfzt).performClick();
		ListView fonts = a.findViewById(R.id.listV_framelistviewlist);
		assertEquals(1, fonts.getAdapter().getCount());
		shadowOf(fonts).performItemClick(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final File ttf = new File(app.VIDEO_TEMP_PATH, "NotoSansOgham-Regular.ttf");
		// Waits for both the non-empty font file and the success message, since the download runs
		// off the main thread.
		waitFor(() -> ttf.length() > 0 && ShadowAlertDialog.getLatestDialog() != null
				&& "字体下载成功！".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
		a.findViewById(R.id.btn_framexspsy_ttfzt).performClick();
		shadowOf(fonts).performItemClick(0);
		assertEquals("Noto Sans Ogham", ((Button) a.findViewById(R.id.btn_framexspsy_ttfzt)).getText().toString());
		a.findViewById(R.id.btn_framexspsy_ttfys).performClick();
		// Item 2 of the colour dialog is the one whose label the button must then show.
		pick(2);
		assertEquals("红色", ((Button) a.findViewById(R.id.btn_framexspsy_ttfys)).getText().toString());
		a.findViewById(R.id.chk_framexspsy_wz_rightbottom).performClick();
		a.findViewById(R.id.chk_framexspsy_yd_qh).performClick();
		// The second text field only becomes visible after chk_framexspsy_yd_qh is ticked.
		assertEquals(View.VISIBLE, a.findViewById(R.id.edt_framexspsy_sytxt2).getVisibility());
		a.findViewById(R.id.chk_framexspsy_yd_zy).performClick();
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		assertEquals("新婚快乐", text(row(a), R.id.txt_listvediolocview_sytxt));
		// image watermark: one picture from the gallery
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		a.findViewById(R.id.chk_framexspsy_img).performClick();
		a.findViewById(R.id.img_framexspsy_sypic).performClick();
		// Item 0 of the image-source dialog must lead to ACTION_PICK; the result is faked with a
		// file URI of a 40x20 PNG, which the app should decode into c_pub_cur_main_bitmap.
		pick(0);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File png = new File(tmp.getRoot(), "logo.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertNotNull(app.c_pub_cur_main_bitmap);
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		assertEquals(View.VISIBLE, row(a).findViewById(R.id.img_listvediolocview_sypic).getVisibility());
		// opening and closing images
		for (int id : new int[] { R.id.chk_framexspsy_left, R.id.chk_framexspsy_right }) {
			row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
			a.findViewById(id).performClick();
			a.findViewById(R.id.btn_framexspsy_queren).performClick();
			assertEquals("设置片头片尾时只有在生成后才能看效果", text(row(a), R.id.txt_listvediolocview_sytxt));
			assertEquals("定制片头或片尾图片", ((Button) a.findViewById(R.id.btn_frameviewshow_queren)).getText().toString());
		}
	}

	@Test
	public void generateBurnsWatermarkBesideSourceAndPlaysIt() throws Exception {
		final File outfile = new File(tmp.getRoot(), "demo_shuiyin_clip.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outfile.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		final Activity a = open();
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		((EditText) a.findViewById(R.id.edt_framexspsy_sytxt)).setText("WEDDING");
		a.findViewById(R.id.btn_framexspsy_ttfys).performClick();
		pick(0);// 白色
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		final VideoView player = a.findViewById(R.id.vdo_viewshow);
		waitFor(() -> player.isPlaying());
		assertTrue(outfile.length() > 0);
		assertTrue(diff(video, outfile, "0.5", 40) > 4);
		assertTrue(lighter(video, outfile, "0.5", 40) > 20);
		assertEquals("1", app.c_pub_cur_freenum);
		// an opening image covers the frame from 1 s to 3 s only
		a.findViewById(R.id.txt_no_frameviewshow).performClick();
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		a.findViewById(R.id.chk_framexspsy_left).performClick();
		// The opening image is set directly as a solid red 16x12 bitmap instead of going through
		// the gallery.
		app.c_pub_cur_main_bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		app.c_pub_cur_main_bitmap.eraseColor(0xFFFF0000);
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		// Both runs write the same path, so the time is reset to 0 and the wait below can tell
		// when the file has been rewritten.
		outfile.setLastModified(0);
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		waitFor(() -> outfile.lastModified() > 0 && player.isPlaying());
		// The full 120-row frame must be almost unchanged at 0.5 s and very different at 2 s,
		// which bounds where the opening image appears.
		assertTrue(diff(video, outfile, "0.5", 120) < 2);
		assertTrue(diff(video, outfile, "2", 120) > 20);
		assertEquals("2", app.c_pub_cur_freenum);
		// The preview's confirm button must open UserHyfw, passing the same string the app uses
		// for opening images as c_go_linkid.
		a.findViewById(R.id.btn_frameviewshow_queren).performClick();
		Intent fw = shadowOf(a).getNextStartedActivity();
		assertEquals(UserHyfw.class.getName(), fw.getComponent().getClassName());
		assertEquals("片头", fw.getStringExtra("c_go_linkid"));
	}

	@Test
	public void closingImageShowsAtTheEndOfAClipOverAMinuteWithoutSize() throws Exception {
		File clip = new File(tmp.getRoot(), "long.mp4"), outfile = new File(tmp.getRoot(), "demo_shuiyin_long.mp4");
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "62", "-pix_fmt", "yuv420p", clip.getPath());
		ContentValues v = new ContentValues();
		v.put(MediaStore.Video.Media.DATA, clip.getPath());
		v.put(MediaStore.Video.Media.TITLE, "long");
		v.put(MediaStore.Video.Media.SIZE, clip.length());
		v.put(MediaStore.Video.Media.DURATION, 62000);
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outfile.getPath()), new ShadowMediaPlayer.MediaInfo(62000, 0));
		Activity a = Robolectric.buildActivity(ListvedioLoc.class).setup().get();
		ListView list = a.findViewById(R.id.listview_listvedioloc);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("long", text(row(a), R.id.txt_listvediolocview_title));
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		assertTrue(a.findViewById(R.id.edt_framexspsy_sytxt).isShown());
		a.findViewById(R.id.chk_framexspsy_right).performClick();
		app.c_pub_cur_main_bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		app.c_pub_cur_main_bitmap.eraseColor(0xFFFF0000);
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		VideoView player = a.findViewById(R.id.vdo_viewshow);
		waitFor(() -> player.isPlaying());
		assertTrue(diff(clip, outfile, "1", 60) < 2);
		assertTrue(diff(clip, outfile, "61", 60) > 20);
	}

	@Test
	public void refreshWithoutStorageOrTwiceInARowListsEachVideoOnce() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity a = Robolectric.buildActivity(ListvedioLoc.class).setup().get();
		View refresh = a.findViewById(R.id.ray_listvedioloc_refresh);
		refresh.performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		refresh.performClick();
		refresh.performClick();
		ListView list = a.findViewById(R.id.listview_listvedioloc);
		waitFor(() -> list.getAdapter() != null);
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void ffmpegFailureIsReported() throws Exception {
		Activity a = open();
		java.nio.file.Files.write(video.toPath(), "not a video".getBytes());
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		((EditText) a.findViewById(R.id.edt_framexspsy_sytxt)).setText("WEDDING");
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		waitFor(() -> "小视频添加水印失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", app.c_pub_cur_freenum);
	}

	@Test
	public void generateWithoutLoginOpensUserLogin() throws Exception {
		// An empty user name counts as logged out, so generating must start UserLogin instead.
		app.c_pub_cur_user = "";
		Activity a = open();
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeCountHoldsAcrossLogoutAndLogin() throws Exception {
		final File outfile = new File(tmp.getRoot(), "demo_shuiyin_clip.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outfile.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		Activity a = open();
		row(a).findViewById(R.id.txt_listvediolocview_xgsy).performClick();
		((EditText) a.findViewById(R.id.edt_framexspsy_sytxt)).setText("WEDDING");
		a.findViewById(R.id.btn_framexspsy_queren).performClick();
		for (int i = 1; i <= 3; i++) {
			final String n = String.valueOf(i);
			row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
			// Waits for the counter to reach this pass's number, then closes the preview before
			// the next pass.
			waitFor(() -> n.equals(app.c_pub_cur_freenum));
			a.findViewById(R.id.txt_no_frameviewshow).performClick();
		}
		Robolectric.buildActivity(UserMain.class).setup().get().findViewById(R.id.btn_usermain_logout).performClick();
		final UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.edt_userlogin_user)).setText("demo");
		((EditText) login.findViewById(R.id.edt_userlogin_pwd)).setText("123456");
		login.findViewById(R.id.btn_userlogin_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("3", app.c_pub_cur_freenum);
		// Removes the earlier output so the final check proves the refused attempt wrote nothing.
		assertTrue(outfile.delete());
		row(a).findViewById(R.id.txt_listvediolocview_down).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("对不起，必须开通企业名片才能生成水印视频！", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		Thread.sleep(500);
		assertFalse(outfile.exists());
	}
}
