/*
 * Robolectric tests that start SplashActivity through the manifest's launcher intent and check the
 * permission flow. With storage permissions already granted, the game screen starts at once.
 * Otherwise the privacy prompt comes first, and agreeing requests both permissions with code
 * 10000. A granted answer starts MainActivity after exactly 3000 ms. A denied answer shows a
 * settings dialog whose buttons open the app details page or ask again. The last test checks that
 * the channel SDK's resource ids equal the app's own and load.
 */
package com.zalrilin.fytx2;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * assertArrayEquals compares element by element, so this order must match the order the
	 * activity requests in.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as the launcher does, from the manifest's launcher intent. */
	private SplashActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here if the manifest's launcher entry is not SplashActivity.
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		// setup() drives create, start, resume and visible, so the splash's startup flow has run
		// before the test sees the activity.
		return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs whatever the click posted to the main looper before the test inspects the results.
		ShadowLooper.idleMainLooper();
	}

	private static void assertGameStarted(SplashActivity splash) {
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private static void assertGameStartsAfterDelay(SplashActivity splash) {
		// Idling 2999 ms and then 1 ms pins the delay at exactly 3000 ms: nothing may start a
		// millisecond early, and the game must start once the full time has passed.
		ShadowLooper.idleMainLooper(2999, MILLISECONDS);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		assertGameStarted(splash);
	}

	private static void assertPermissionsRequested(SplashActivity splash) {
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertArrayEquals(PERMISSIONS, request.requestedPermissions);
		// Same value as SFPermissionHelper.permissionRequestCode.
		assertEquals(10000, request.requestCode);
	}

	@Test
	public void grantedPermissionsEnterTheGame() {
		shadowOf(app).grantPermissions(PERMISSIONS);
		// No looper idling here, so the game must start during setup itself, with neither prompt
		// nor delay.
		assertGameStarted(launch());
	}

	@Test
	public void privacyAgreeRequestsPermissionsAndRefuseKeepsSplash() {
		SplashActivity refused = launch();
		// Refusing must neither request permissions, start another screen nor finish the splash.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(refused).getLastRequestedPermission());
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertFalse(refused.isFinishing());

		// A fresh launch shows a new prompt, and that latest dialog is the one clicked.
		SplashActivity agreed = launch();
		click(AlertDialog.BUTTON_POSITIVE);
		assertPermissionsRequested(agreed);
	}

	@Test
	public void grantedAnswerEntersTheGameAfter3000ms() {
		SplashActivity splash = launch();
		// Calls the result callback directly with both entries granted, which must lead to the
		// delayed start.
		splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
		assertGameStartsAfterDelay(splash);
	}

	@Test
	public void deniedAnswerShowsTheSettingsDialog() {
		SplashActivity splash = launch();
		// One denied entry among grants is enough to show the settings dialog.
		splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.permission_check_missing_title), shadowOf(dialog).getTitle().toString());
		assertEquals(splash.getString(R.string.permission_check_guide_path), shadowOf(dialog).getMessage().toString());
		assertEquals(splash.getString(R.string.text_button_setting), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(splash.getString(R.string.text_button_cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Back or an outside touch must not dismiss it, so the user has to pick one of its two
		// buttons.
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void settingsButtonOpensAppDetailsAndReturnRechecks() {
		SplashActivity splash = launch();
		splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		// The details page is opened with a package: URI naming this app and started for result
		// under code 10000.
		assertEquals("package:com.zalrilin.fytx2", settings.intent.getDataString());
		assertEquals(10000, settings.requestCode);
		// Clearing keeps the settings intent from being taken for the game start in the later
		// assertions.
		shadowOf(splash).clearNextStartedActivities();

		// Coming back with permissions still missing must show a new dialog rather than reuse the
		// first.
		shadowOf(splash).receiveResult(settings.intent, SplashActivity.RESULT_CANCELED, null);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());

		shadowOf(app).grantPermissions(PERMISSIONS);
		// With permissions granted while away, the same return leads to the 3000 ms delayed start.
		shadowOf(splash).receiveResult(settings.intent, SplashActivity.RESULT_CANCELED, null);
		assertGameStartsAfterDelay(splash);
	}

	@Test
	public void cancelButtonRequestsPermissionsAgain() {
		SplashActivity splash = launch();
		splash.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
		// A denial alone requests nothing; only the cancel button asks again.
		assertNull(shadowOf(splash).getLastRequestedPermission());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertPermissionsRequested(splash);
	}

	@Test
	public void channelSdkResourcesResolveToTheAppsOwn() throws Exception {
		launch();
		// Each id in the SDK's R class must equal the app's id for the same name, and the
		// resources must really load below.
		assertEquals(R.drawable.cd_float_action_button_bg, com.hy.fytxcrzkb.chudian.R.drawable.cd_float_action_button_bg);
		assertEquals(R.drawable.cd_float_button_logo, com.hy.fytxcrzkb.chudian.R.drawable.cd_float_button_logo);
		assertEquals(R.raw.cd_super_ver, com.hy.fytxcrzkb.chudian.R.raw.cd_super_ver);
		// Guards against both ids being 0, which would let the equality above pass without any
		// resource.
		assertNotEquals(0, R.raw.cd_super_ver);
		assertNotNull(app.getDrawable(com.hy.fytxcrzkb.chudian.R.drawable.cd_float_action_button_bg));
		assertNotNull(app.getDrawable(com.hy.fytxcrzkb.chudian.R.drawable.cd_float_button_logo));
		app.getResources().openRawResource(com.hy.fytxcrzkb.chudian.R.raw.cd_super_ver).close();
	}
}
