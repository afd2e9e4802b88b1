/*
 * Drives NativeCodeAD through its static calls on a launched AppActivity and checks the views,
 * loaders, dialogs, intents and broadcasts that result. Each test starts from reset static state,
 * a fixed icon stock for the title and result media codes, and a fresh launch. Tests idle the main
 * looper after every call or tap before asserting. Later tests vary the display qualifiers to
 * check the container's size and how the banner and icon cells are laid out in portrait and
 * landscape.
 */
package jp.zalleno.android.supersoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeADTest {
	private ActivityController<AppActivity> controller;
	private NativeCodeAD instance;

	@Before
	public void setUp() throws Exception {
		// The reset comes first so that sharedManager() returns a manager set up for this launch
		// rather than one left over from an earlier test.
		AppActivityTest.resetNativeCodeAD();
		// Four title contents fill the four title cells in this order. The last URL is an intent
		// URI carrying a component and a selector, and the tap test expects both to be dropped.
		IconLoader.serve(NativeCodeAD.AST_KEY_TITLE,
				new IconContent("おすすめゲーム", "http://example.com/a"),
				new IconContent("おすすめアプリ", "http://example.com/b"),
				new IconContent("イチオシアプリ", "http://example.com/c"),
				new IconContent("Soccer", "http://example.com/d#Intent;component=com.example/.Target;SEL;package=com.example;end"));
		// Only one result content is served, and its URL is malformed: result cell 0 gets it and
		// the other result cells stay empty.
		IconLoader.serve(NativeCodeAD.AST_KEY_RESULT, new IconContent("Result", "%%%#Intent;"));
		launch();
	}

	/**
	 * Builds and resumes a new activity, then fetches the manager that the launch set up.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		instance = NativeCodeAD.sharedManager();
	}

	/**
	 * Runs whatever is queued on the main looper, so posted work such as a click has happened
	 * before the next check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A down and an up at one point and one time make a click. View posts the click on ACTION_UP,
	 * so the idle afterwards is what delivers it to IconCell's listener and the loader's URL
	 * opener.
	 */
	private static void tap(View cell) {
		long now = SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static void assertVisibility(int visibility, List<MaruAppIconCell> cells) {
		for (MaruAppIconCell cell : cells) {
			assertEquals(visibility, cell.getVisibility());
		}
	}

	private static FrameLayout container() {
		return (FrameLayout)Cocos2dxActivity.getCocos2dxActivityFrameLayout().getChildAt(0);
	}

	@Test
	public void bannerShowsAndHidesAtTheTopCentreOfTheContainer() {
		// Hiding leaves the banner INVISIBLE rather than GONE.
		NativeCodeAD.displayADynamic(false);
		idle();
		assertEquals(View.INVISIBLE, instance.getADView().getVisibility());
		NativeCodeAD.displayADynamic(true);
		idle();
		View banner = instance.getADView();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertSame(container(), banner.getParent());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams)banner.getLayoutParams()).gravity);
		assertTrue(banner.getWidth() >= controller.get().getResources().getDisplayMetrics().widthPixels / 2);
	}

	@Test
	public void iconSetsShowOneSceneAndLoadOnlyIt() {
		NativeCodeAD.displayAst();
		idle();
		assertVisibility(View.VISIBLE, instance.getIconCells());
		assertVisibility(View.GONE, instance.getIconResultCells());
		// Only the set on screen loads: showing the title icons starts their loader and leaves the
		// result loader idle.
		assertTrue(instance.getIconLoader().isLoading());
		assertFalse(instance.getIconLoaderForResult().isLoading());
		// Cell 3 got the fourth served content, so contents fill cells in the order they were
		// served.
		assertEquals("Soccer", instance.getIconCells().get(3).getMyIconContent().getTitle());

		NativeCodeAD.displayAstForResult();
		idle();
		assertVisibility(View.GONE, instance.getIconCells());
		assertVisibility(View.VISIBLE, instance.getIconResultCells());
		assertFalse(instance.getIconLoader().isLoading());
		assertTrue(instance.getIconLoaderForResult().isLoading());
		assertEquals("Result", instance.getIconResultCells().get(0).getMyIconContent().getTitle());
		// With one result content served, result cell 1 has nothing and returns null.
		assertNull(instance.getIconResultCells().get(1).getMyIconContent());

		NativeCodeAD.nonDisplayAst();
		idle();
		assertVisibility(View.GONE, instance.getIconCells());
		assertVisibility(View.GONE, instance.getIconResultCells());
		assertFalse(instance.getIconLoader().isLoading());
		assertFalse(instance.getIconLoaderForResult().isLoading());
	}

	@Test
	public void pauseHidesTheShownSetAndResumeBringsItBack() {
		NativeCodeAD.displayAst();
		idle();
		// Pausing hides the shown set and stops its loader; resuming brings back the same set and
		// restarts its loading.
		controller.pause();
		assertVisibility(View.GONE, instance.getIconCells());
		assertFalse(instance.getIconLoader().isLoading());
		controller.resume();
		idle();
		assertVisibility(View.VISIBLE, instance.getIconCells());
		assertTrue(instance.getIconLoader().isLoading());

		NativeCodeAD.displayAstForResult();
		idle();
		controller.pause();
		assertVisibility(View.GONE, instance.getIconResultCells());
		assertFalse(instance.getIconLoaderForResult().isLoading());
		controller.resume();
		idle();
		assertVisibility(View.VISIBLE, instance.getIconResultCells());

		// Once both sets are hidden, a pause and resume cycle must not bring either one back.
		NativeCodeAD.nonDisplayAst();
		idle();
		controller.pause();
		controller.resume();
		idle();
		assertVisibility(View.GONE, instance.getIconCells());
		assertVisibility(View.GONE, instance.getIconResultCells());
	}

	@Test
	public void tappingAnIconOpensTheDestinationOfItsTitle() throws Exception {
		Activity activity = controller.get();
		NativeCodeAD.displayAst();
		idle();
		List<MaruAppIconCell> cells = instance.getIconCells();

		// The four taps follow the served titles: cell 0 opens an AlertDialog, cell 1 starts the
		// AMoAd wall activity, cell 2 opens a second, different dialog and cell 3 opens its URL.
		tap(cells.get(0));
		Dialog gameFeat = ShadowDialog.getLatestDialog();
		assertTrue(gameFeat instanceof AlertDialog && gameFeat.isShowing());

		tap(cells.get(1));
		assertEquals(AMoAdSdkWallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		tap(cells.get(2));
		Dialog optBead = ShadowDialog.getLatestDialog();
		assertNotSame(gameFeat, optBead);
		assertTrue(optBead.isShowing());

		tap(cells.get(3));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Only the part before #Intent survives. The intent is browsable, has no component or
		// selector and carries exactly FLAG_ACTIVITY_NEW_TASK, so the URI's own target is ignored.
		assertEquals("http://example.com/d", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(intent.getComponent());
		assertNull(intent.getSelector());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		Field touched = NativeCodeAD.class.getDeclaredField("_touchedIconCellTitle");
		touched.setAccessible(true);
		assertNull(touched.get(null));

		// A URL that no installed activity handles starts nothing and does not crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(cells.get(3));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(touched.get(null));
		// Checking is switched off again so that the last assertion shows nothing was started, not
		// that a start failed to resolve.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// A malformed URL, and a cell with no content, start nothing.
		NativeCodeAD.displayAstForResult();
		idle();
		// Cell 0 holds the malformed URL. Cell 1 has no content, so IconCell's listener returns
		// before it reaches the opener.
		tap(instance.getIconResultCells().get(0));
		tap(instance.getIconResultCells().get(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void finishingTheExitAdReleasesEverythingAndKillsTheProcess() {
		NativeCodeAD.displayAst();
		NativeCodeAD.displayBead();
		idle();
		// These are kept before the click so the checks afterwards look at the loader and banner
		// that were live while the ad showed.
		IconLoader<Integer> title = instance.getIconLoader();
		View banner = instance.getADView();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());

		ArrayList<View> finish = new ArrayList<View>();
		exit.getWindow().getDecorView().findViewsWithText(finish, "Finish", View.FIND_VIEWS_WITH_TEXT);
		// Finish should dismiss the dialog, detach the banner, stop the title loader and kill the
		// process, as the checks below expect.
		finish.get(0).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertNull(banner.getParent());
		assertFalse(title.isLoading());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void conversionSendsAnOrderedBroadcastWithItsExtras() {
		final List<Intent> received = new ArrayList<Intent>();
		final List<Boolean> ordered = new ArrayList<Boolean>();
		Context app = RuntimeEnvironment.getApplication();
		// Records each broadcast and whether it arrived as an ordered one; isOrderedBroadcast has
		// meaning only inside onReceive.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
				ordered.add(isOrderedBroadcast());
			}
		}, new IntentFilter("jp.maru.mrd.ACTION_CV"), Context.RECEIVER_EXPORTED);

		NativeCodeAD.notificationConversionAst();
		// Delivery happens on the main looper, so nothing is received until the looper is idled.
		idle();
		Intent intent = received.get(0);
		assertTrue(ordered.get(0));
		// The promotion name, the sending package and a send time travel as extras.
		assertEquals("supersoccer", intent.getStringExtra("ast-promotion"));
		assertEquals(app.getPackageName(), intent.getStringExtra("src-package"));
		// NativeCodeAD reads Robolectric's clock, which stands still while the looper is paused.
		assertEquals(ShadowSystem.currentTimeMillis(), intent.getLongExtra("timestamp", 0));
	}

	@Test
	public void designHeightFollowsTheAspectRatio() throws Exception {
		// Each display size pairs with an expected container width and height: 600x900dp gives
		// 563x900, 600x1000dp gives 593x1000 and 720x1280dp gives 720x1278.
		String[] displays = {"w600dp-h900dp", "w600dp-h1000dp", "w720dp-h1280dp"};
		int[][] sizes = {{563, 900}, {593, 1000}, {720, 1278}};
		for (int i = 0; i < displays.length; i++) {
			// State is reset and the activity relaunched for each size, so the container is built
			// fresh under the new qualifiers.
			AppActivityTest.resetNativeCodeAD();
			RuntimeEnvironment.setQualifiers(displays[i]);
			launch();
			ViewGroup.LayoutParams params = container().getLayoutParams();
			assertEquals(displays[i], sizes[i][0], params.width);
			assertEquals(displays[i], sizes[i][1], params.height);
		}
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land")
	public void landscapeIconsStandInTwoColumnsEach() {
		int[] gravities = {Gravity.LEFT, Gravity.RIGHT, Gravity.LEFT, Gravity.RIGHT};
		int[] margins = {16, 20, 24, 28};
		// Title cells come first, then result cells, so column i should hold cells 2i and 2i+1:
		// columns 0 and 1 the title icons, columns 2 and 3 the result icons.
		List<MaruAppIconCell> cells = new ArrayList<MaruAppIconCell>(instance.getIconCells());
		cells.addAll(instance.getIconResultCells());
		for (int i = 0; i < 4; i++) {
			LinearLayout column = (LinearLayout)container().getChildAt(i + 1);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)column.getLayoutParams();
			assertEquals(LinearLayout.VERTICAL, column.getOrientation());
			assertEquals(gravities[i], params.gravity);
			// Margins grow by 4, from 16 to 28, across the columns. Left-aligned columns put all
			// of theirs on the left and right-aligned ones all on the right.
			assertEquals(margins[i], params.leftMargin + params.rightMargin);
			assertEquals(gravities[i] == Gravity.LEFT ? 0 : margins[i], params.rightMargin);
			assertSame(column, cells.get(2 * i).getParent());
			assertSame(column, cells.get(2 * i + 1).getParent());
		}
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land")
	public void landscapeMarginsMatchTheContainersLetterbox() {
		// The container is expected to be 3 short of the 1920 display width, with marginW at 1 and
		// marginH at 0.
		assertEquals(1917, container().getLayoutParams().width);
		assertEquals(1, instance.getMarginW());
		assertEquals(0, instance.getMarginH());
	}

	@Test
	public void portraitIconsStandInOneBottomRowEach() {
		// In portrait, children 1 and 2 are the two icon rows: horizontal, bottom-aligned 8 up
		// from the edge, with four cells each.
		for (int i = 1; i <= 2; i++) {
			LinearLayout row = (LinearLayout)container().getChildAt(i);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)row.getLayoutParams();
			assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
			assertEquals(Gravity.BOTTOM, params.gravity);
			assertEquals(8, params.bottomMargin);
			assertEquals(4, row.getChildCount());
		}
	}
}
