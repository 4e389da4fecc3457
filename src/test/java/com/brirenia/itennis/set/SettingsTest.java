/*
 * Covers the settings screens that act beyond a single form: switching the language, clearing the
 * cache, and the About screen with its legal pages and version update. The language test checks
 * that choosing a language stores it and that every open screen closes before a new MainActivity
 * starts in that locale. The update test follows two runs of UpdateService, started by hand
 * through startedService: the first checks for a version and asks for the offer screen, and the
 * second downloads the package and asks for an install.
 */
package com.brirenia.itennis.set;

import static com.brirenia.itennis.TestSupport.click;
import static com.brirenia.itennis.TestSupport.idle;
import static com.brirenia.itennis.TestSupport.pressInDialog;
import static com.brirenia.itennis.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static com.brirenia.itennis.TestSupport.launch;
import static com.brirenia.itennis.TestSupport.loggedIn;
import static com.brirenia.itennis.TestSupport.next;
import static com.brirenia.itennis.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brirenia.itennis.set.SetSupport.dialogText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import ab.util.AbFileUtil;
import ab.util.AbSharedUtil;

import com.brirenia.itennis.R;
import com.brirenia.itennis.activity.MainActivity;
import com.brirenia.itennis.activity.UserLogOutActivity;
import com.brirenia.itennis.activity.WebViewDetailaActivity;
import com.brirenia.itennis.activity.set.AboutTENEZActivity;
import com.brirenia.itennis.service.UpdateService;
import com.brirenia.itennis.activity.set.SetActivity;
import com.brirenia.itennis.activity.set.SetLanguageActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void switchingTheLanguageStoresItAndRestartsTheMainScreenInIt() {
		BackendServer server = server();
		loggedIn(server, "5550001");
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_set);
		SetActivity set = next(main, SetActivity.class);
		click(set, R.id.id_frag_set_language);
		SetLanguageActivity language = next(set, SetLanguageActivity.class);
		// Picking a language only selects it; the change takes effect once confirm is tapped.
		click(language, R.id.id_frag_setlanguage_chinese);
		click(language, R.id.id_frag_setlanguage_conrifm);
		// The choice is kept in shared preferences under "language", here as "cn".
		assertEquals("cn", AbSharedUtil.getString(language, "language"));
		// All three screens finish, so the app restarts from a new MainActivity instead of showing
		// the old ones.
		assertTrue(main.isFinishing());
		assertTrue(set.isFinishing());
		assertTrue(language.isFinishing());
		MainActivity again = next(language, MainActivity.class);
		assertEquals(Locale.SIMPLIFIED_CHINESE, again.getResources().getConfiguration().locale);
		// The tab label comes from the new locale's resources, so the Chinese text shows that the
		// restart loaded them.
		assertEquals("我的", ((TextView) again.findViewById(R.id.id_main_tab_mine_tv)).getText().toString());

		click(again, R.id.id_main_tab_mine);
		click(again, R.id.id_mine_set);
		set = next(again, SetActivity.class);
		click(set, R.id.id_frag_set_language);
		language = next(set, SetLanguageActivity.class);
		click(language, R.id.id_frag_setlanguage_english);
		click(language, R.id.id_frag_setlanguage_conrifm);
		MainActivity english = next(language, MainActivity.class);
		assertEquals("Mine", ((TextView) english.findViewById(R.id.id_main_tab_mine_tv)).getText().toString());
	}

	@Test
	public void theStoredLanguageIsAppliedWhenTheAppStartsAgain() {
		loggedIn(server(), "5550001");
		// The language is stored before MainActivity starts, so it has to be applied at launch
		// with no settings screen involved.
		AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "language", "cn");
		MainActivity main = launch(MainActivity.class, new Intent());
		assertEquals(Locale.SIMPLIFIED_CHINESE, main.getResources().getConfiguration().locale);
	}

	@Test
	public void clearingTheCacheEmptiesTheDownloadFolderAndSaysSo() throws Exception {
		loggedIn(server(), "5550001");
		SetActivity set = launch(SetActivity.class, new Intent());
		// A file is placed in the image download folder so there is something to clear.
		File saved = new File(AbFileUtil.getImageDownloadDir(set), "thumb.jpg");
		Files.write(saved.toPath(), new byte[] { 1, 2, 3 });
		click(set, R.id.id_frag_set_clear);
		// The dialog first shows the "cleaning" message; the success text comes after a delay.
		assertTrue(dialogText().contains(set.getString(R.string.clean_cache)));
		// Moves the main looper's clock on 2 seconds, so the posted success step runs without a
		// real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(dialogText().contains(set.getString(R.string.clean_success)));
		assertFalse(saved.exists());
		// The download folder's parent lists nothing, so the image folder itself was removed as
		// well as the file.
		assertEquals(0, saved.getParentFile().getParentFile().list().length);
	}

	@Test
	public void aboutOpensTheLegalPagesAndDownloadsANewerVersion() throws Exception {
		BackendServer server = server();
		loggedIn(server, "5550001");
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.id_main_tab_mine);
		click(main, R.id.id_mine_set);
		SetActivity set = next(main, SetActivity.class);
		click(set, R.id.id_frag_set_about_tenez);
		AboutTENEZActivity about = next(set, AboutTENEZActivity.class);
		int[] rows = { R.id.id_frag_abouttenez_user_agreement, R.id.id_frag_abouttenez_privacy_policy,
				R.id.id_frag_abouttenez_copyright_information };
		int[] titles = { R.string.user_agree, R.string.privacy_policy, R.string.copyright_policy };
		for (int i = 0; i < rows.length; i++) {
			click(about, rows[i]);
			WebViewDetailaActivity page = next(about, WebViewDetailaActivity.class);
			assertEquals(about.getString(titles[i]),
					((TextView) page.findViewById(R.id.id_webview_title)).getText().toString());
			assertTrue(shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl().endsWith("toAbout?type=" + i));
		}

		byte[] pkg = "a newer package".getBytes("UTF-8");
		// The server now offers version "2.0" with these notes and these bytes as the package.
		server.publishVersion(1, 2, "2.0", "Faster court search.", pkg);
		click(about, R.id.id_frag_abouttenez_latest_version);
		// The first UpdateService run checks for a newer version and stops itself when done.
		UpdateService check = startedService();
		final ShadowService checking = shadowOf(check);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return checking.isStoppedBySelf();
			}
		});
		// The offer screen the service asked for is launched by hand with that intent; its dialog
		// names the new version.
		UserLogOutActivity offer = launch(UserLogOutActivity.class, shadowOf(check).getNextStartedActivity());
		assertTrue(dialogText().contains("2.0"));
		pressInDialog(offer.getString(R.string.version_update_now));

		// Accepting the update starts UpdateService again, this time to download the package.
		final UpdateService download = startedService();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(download).isStoppedBySelf();
			}
		});
		Intent install = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent points at the downloaded file, whose bytes must match the package the
		// server published.
		assertArrayEquals(pkg, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/** The UpdateService that the app started next, created and given its start command. */
	private static UpdateService startedService() {
		// Takes started-service intents in order and skips those for other services; once the
		// queue is empty the assertion fails.
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("UpdateService not started", intent);
		} while (!UpdateService.class.getName().equals(intent.getComponent().getClassName()));
		// The service is built with the app's intent, created and given a start command with flags
		// 0 and start id 1, since Robolectric does not run started services itself.
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		idle();
		return service;
	}
}
