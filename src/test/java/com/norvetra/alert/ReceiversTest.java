/*
 * Robolectric tests for the broadcast receivers that flash the camera on an incoming SMS, on a
 * ringing call, and on a direct toggle intent. A custom Camera shadow logs every camera opened, so
 * the number of flashes equals the size of that log, and each flash must have set torch mode and
 * then released its camera. send() delivers a broadcast and runs the main looper until nothing
 * more is due right away. Later repeats, posted with delays, only run when a test advances the
 * paused clock with idleFor. setUp empties the static log and declares a camera, so each test
 * starts from zero with a working camera.
 */
package com.norvetra.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Registers CameraLog in place of Robolectric's default Camera shadow for every test in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiversTest.CameraLog.class)
public class ReceiversTest {

	/** Keeps every camera the receivers open, so each flash can be counted. */
	@Implements(Camera.class)
	public static class CameraLog extends ShadowCamera {
		/**
		 * Static because Camera.open is static. It is shared across tests, which is why setUp
		 * clears it.
		 */
		static final List<Camera> opened = new ArrayList<>();

		@Implementation
		protected static Camera open() {
			// Delegates to the default shadow so the logged camera still keeps parameters and
			// release state as a shadowed camera does.
			Camera camera = ShadowCamera.open();
			opened.add(camera);
			return camera;
		}
	}

	private static final Intent SMS = new Intent("android.provider.Telephony.SMS_RECEIVED");
	private static final Intent RINGING = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
			.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);

	private Application app;
	private MySharedPreferences preferences;
	private ShadowLooper looper;

	@Before
	public void setUp() {
		CameraLog.opened.clear();
		app = RuntimeEnvironment.getApplication();
		preferences = new MySharedPreferences(app);
		looper = shadowOf(Looper.getMainLooper());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/**
	 * idle runs only the tasks due at the current clock time, so the first flash happens here and
	 * delayed repeats wait for idleFor.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		looper.idle();
	}

	/**
	 * count is the number of flashes so far; every logged camera, earlier ones included, must show
	 * torch mode and be released.
	 */
	private void assertFlashes(int count) {
		assertEquals(count, CameraLog.opened.size());
		for (Camera camera : CameraLog.opened) {
			assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
			assertTrue(shadowOf(camera).isReleased());
		}
	}

	@Test
	public void smsFlashesThreeTimes500msApart() {
		preferences.setSmsStatus(true);
		send(SMS);
		assertFlashes(1);
		// The flashes fall at 0, 500 and 1000 ms. The extra 2000 ms then proves that no fourth
		// flash follows.
		looper.idleFor(Duration.ofMillis(500));
		assertFlashes(2);
		looper.idleFor(Duration.ofMillis(500));
		assertFlashes(3);
		looper.idleFor(Duration.ofMillis(2000));
		assertFlashes(3);
	}

	@Test
	public void smsSwitchedOffDoesNothingAndWithoutCameraOnlyToasts() {
		// With the SMS switch at its default off, nothing is flashed and nothing is toasted, even
		// though a camera is present.
		send(SMS);
		assertFlashes(0);
		assertNull(ShadowToast.getTextOfLatestToast());

		preferences.setSmsStatus(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		send(SMS);
		assertFlashes(0);
		assertEquals("Your device doesn't have camera...!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringingCallFlashesEvery400msUntilAnswered() {
		preferences.setCallStatus(true);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow's call state is set to ringing so the listener that the receiver registers
		// sees a ringing call.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		send(RINGING);
		assertFlashes(1);
		looper.idleFor(Duration.ofMillis(400));
		assertFlashes(2);

		// Going off-hook must stop the repeats: 2000 ms more, that is five 400 ms periods, add no
		// flash.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		looper.idleFor(Duration.ofMillis(2000));
		assertFlashes(2);

		// The next call is flashed by its own listener alone.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550101");
		send(RINGING);
		// The counts rise by exactly one per step, so a listener left from the first call would
		// show up here as extra flashes.
		assertFlashes(3);
		looper.idleFor(Duration.ofMillis(400));
		assertFlashes(4);
	}

	@Test
	public void callSwitchedOffRegistersNoListener() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		send(RINGING);
		// With the call switch off, the receiver must not register any PhoneStateListener with the
		// telephony manager.
		assertNull(shadowOf(telephony).getListener());
		assertFlashes(0);
	}

	@Test
	public void flashBroadcastTogglesTorchAndAnnouncesIt() {
		// light is static; resetting it makes the first toggle below turn the torch on whatever
		// earlier tests left behind.
		FlashBroadcastReceiver.light = false;
		// An explicit intent reaches FlashBroadcastReceiver directly, with no action or intent
		// filter needed.
		Intent toggle = new Intent(app, FlashBroadcastReceiver.class);

		send(toggle);
		// Read from the receiver's static field after the first toggle, because the second toggle
		// releases this same camera.
		Camera camera = FlashBroadcastReceiver.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(true, lastAnnouncedLight());

		send(toggle);
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(false, lastAnnouncedLight());
	}

	/**
	 * Returns the Light extra of the most recent broadcast, after checking its action. The extra
	 * comes back as an Object, so callers compare it with a boxed Boolean.
	 */
	private Object lastAnnouncedLight() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.dradaro.call.sms.flash.light.alert.free.FLASH", last.getAction());
		return last.getExtras().get("Light");
	}
}
