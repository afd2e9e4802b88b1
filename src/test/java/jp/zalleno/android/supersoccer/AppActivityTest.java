/*
 * Checks that launching AppActivity builds the ad layout: a container, as the engine frame's first
 * child, holding the banner and two rows of four icon cells. Before each test, NativeCodeAD's
 * static state is wiped by reflection, and NativeCodeADTest reuses that reset.
 */
package jp.zalleno.android.supersoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** NativeCodeAD keeps its state in static fields, which outlive a test under Robolectric. */
	static void resetNativeCodeAD() throws Exception {
		// These names must match NativeCodeAD's static fields exactly; if one is renamed,
		// getDeclaredField throws and every test fails at setup.
		for (String name : new String[] {"_instance", "_viewContainer", "_touchedIconCellTitle"}) {
			setStatic(name, null);
		}
		setStatic("astStatus", 0);
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field field = NativeCodeAD.class.getDeclaredField(name);
		field.setAccessible(true);
		// Field.set takes a null receiver for a static field.
		field.set(null, value);
	}

	@Before
	public void setUp() throws Exception {
		resetNativeCodeAD();
	}

	@Test
	public void launchPutsTheBannerAndBothIconRowsInTheEngineFrame() {
		Robolectric.buildActivity(AppActivity.class).setup();
		FrameLayout frame = Cocos2dxActivity.getCocos2dxActivityFrameLayout();
		NativeCodeAD instance = NativeCodeAD.sharedManager();

		ViewGroup container = (ViewGroup)frame.getChildAt(0);
		assertSame(container, instance.getADView().getParent());
		// Icon cells sit one level deeper, inside a row that the container holds.
		assertSame(container, instance.getIconCells().get(0).getParent().getParent());
		assertSame(container, instance.getIconResultCells().get(0).getParent().getParent());
		assertEquals(4, instance.getIconCells().size());
		assertEquals(4, instance.getIconResultCells().size());
	}
}
