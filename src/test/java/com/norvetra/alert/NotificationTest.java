/*
 * Robolectric tests that run the Notification activity through setup and check what it shows, what
 * it stores and how it drives the camera. Each test builds a fresh activity. The
 * MySharedPreferences opened in setUp are the ones the screen reads and writes, so a switch set by
 * the test before setup appears on screen, and a tap on screen can be read back here. Icons are
 * compared by the drawable resource id each ImageView was created from, never by pixels.
 */
package com.norvetra.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.dradaro.call_sms.flash_light_alert_notification.free.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private MySharedPreferences preferences;

	@Before
	public void setUp() {
		// flash is static, so a torch left on by an earlier test in the same JVM would otherwise
		// carry into this one.
		Notification.flash = false;
		preferences = new MySharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Robolectric records which resource a drawable was inflated from, so on and off icons can be
	 * told apart by R.drawable id.
	 */
	private static int icon(Notification screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void screenShowsStoredSwitchesAndBanner() {
		// Stored before setup so that onCreate reads true and draws the call switch as on, while
		// the SMS switch, never stored, stays off.
		preferences.setCallStatus(true);
		Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
		assertEquals(R.drawable.off, icon(screen, R.id.SmsBtn));
		assertEquals(R.drawable.on, icon(screen, R.id.callBtn));
		assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void tapsFlipStoredSwitchesAndIcons() {
		Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
		// One tap per switch turns both from off to on; the second pair of taps below must turn
		// both back, in storage and on the icons.
		screen.findViewById(R.id.SmsBtn).performClick();
		screen.findViewById(R.id.callBtn).performClick();
		assertTrue(preferences.getSmsStatus());
		assertTrue(preferences.getCallStatus());
		assertEquals(R.drawable.on, icon(screen, R.id.SmsBtn));
		assertEquals(R.drawable.on, icon(screen, R.id.callBtn));

		screen.findViewById(R.id.SmsBtn).performClick();
		screen.findViewById(R.id.callBtn).performClick();
		assertFalse(preferences.getSmsStatus());
		assertFalse(preferences.getCallStatus());
		assertEquals(R.drawable.off, icon(screen, R.id.SmsBtn));
		assertEquals(R.drawable.off, icon(screen, R.id.callBtn));
	}

	@Test
	public void torchButtonTurnsTorchOnAndOffAndLeavingReleasesIt() {
		// The camera feature must be declared before the activity is built, or the torch tap only
		// toasts, as the last test shows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ActivityController<Notification> controller = Robolectric.buildActivity(Notification.class).setup();
		Notification screen = controller.get();
		View torch = screen.findViewById(R.id.flashBtn);

		torch.performClick();
		// The reference is kept now because the second tap both releases the camera and clears the
		// screen's field to null.
		Camera camera = screen.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.on, icon(screen, R.id.flashBtn));

		torch.performClick();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(screen.camera);
		assertEquals(R.drawable.off, icon(screen, R.id.flashBtn));

		// A third tap opens a new camera; pausing the activity must release it even though the
		// torch was never switched off.
		torch.performClick();
		camera = screen.camera;
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void torchButtonWithoutCameraOnlyToasts() {
		// No camera feature is declared here, so the package manager reports none.
		Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
		screen.findViewById(R.id.flashBtn).performClick();
		assertEquals("Your device doesn't have camera...!!", ShadowToast.getTextOfLatestToast());
		assertNull(screen.camera);
		// The failed tap must leave the static flag off, so a later tap starts from the off state.
		assertFalse(Notification.flash);
	}
}
