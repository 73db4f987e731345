/*
 * Checks the settings screen: version, cache clearing, the push switch, about us and logout. It
 * then checks the update check against the server's app_versions table: a download that finishes
 * and starts the installer, one whose file is missing, a dialog with no release, and an app
 * already at the newest version.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.mine.setting.AboutUsActivity;
import com.telravik.online.shopping.youmi.ui.mine.setting.SettingActivity;
import com.telravik.online.shopping.youmi.ui.mine.updater.AppCheckDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** The version, clearing the cache, the switch, about us, then logging out. */
    @Test
    public void useTheSettingsThenLogOut() {
        StandIn.signIn("13800000001");
        SettingActivity settings = Mine.open(Mine.tab(), R.id.mine_setting, SettingActivity.class);
        assertEquals("V1", StandIn.text(settings, R.id.tv_version_code));
        // Mine.tap lets the main thread finish after the tap, so the cache label already shows 0K
        // when read.
        Mine.tap(settings, R.id.layout_clear);
        assertEquals("0K", StandIn.text(settings, R.id.tv_cache_size));
        ImageView pushSwitch = settings.findViewById(R.id.iv_switch);
        // One tap turns the switch on, read from the resource its drawable was made from.
        Mine.tap(settings, R.id.iv_switch);
        assertEquals(R.mipmap.icon_on, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
        AboutUsActivity about = Mine.open(settings, R.id.layout_about, AboutUsActivity.class);
        assertEquals("关于我们", StandIn.text(about, R.id.action_title));

        // Logging out finishes the settings screen and clears the login kept in the application.
        Mine.tap(settings, R.id.bt_logout);
        assertTrue(settings.isFinishing());
        assertFalse(UserBean.isLogin((TokenApplication) settings.getApplication()));
    }

    /** A newer release: the update dialog, then the download and the installer (storage allowed). */
    @Test
    public void checkForAnUpdateThenDownloadIt() {
        // Storage permission is granted up front so the download can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses the seeded app_versions data, which offers a release newer than the app; no sign-in
        // is needed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_updata).performClick();
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AppCheckDialog);
        AppCheckDialog dialog = (AppCheckDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The download is waited for through its toast rather than assumed done after the tap.
        StandIn.until(() -> "下载完成!".equals(StandIn.toast()));

        // The file is named after the package and the release's version name 1.1, under download
        // in external storage; its length must be 256 × 1024 = 262,144 bytes.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + settings.getPackageName() + "_1.1.apk");
        assertEquals(256 * 1024, apk.length());
        // The installer is a VIEW intent carrying the APK MIME type.
        Intent install = StandIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** A release whose file the server does not have: the download fails and nothing is installed. */
    @Test
    public void aMissingUpdateFileIsNotInstalled() {
        // Version code 2 makes this release newer, so the dialog opens, but its download link
        // points at a file the server does not have.
        StandIn.table("app_versions", "[{\"id\":1,\"versioncode\":2,\"newversion\":\"1.1\",\"enforce\":2,\"content\":\"\",\"downloadurl\":\"http://download.example/none.apk\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_updata).performClick();
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AppCheckDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StandIn.until(() -> "下载失败!".equals(StandIn.toast()));
        // After the failure toast, no installer is started.
        assertNull(StandIn.nextStarted());
    }

    /** An update dialog given no release shows without failing. */
    @Test
    public void anUpdateDialogWithoutAReleaseOpens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Shown straight away with false and two nulls; the test passes if show does not throw.
        new AppCheckDialog(settings, false, null, null).show();
    }

    @Test
    public void noUpdateWhenTheAppIsTheNewest() {
        // A release with version code 1, which the check treats as not newer, so only the
        // newest-version toast shows.
        StandIn.table("app_versions", "[{\"id\":1,\"versioncode\":1,\"newversion\":\"1.0\",\"enforce\":2,\"content\":\"\",\"downloadurl\":\"http://download.example/app.apk\"}]");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_updata).performClick();
        StandIn.until(() -> "已经是最新版本！".equals(StandIn.toast()));
    }
}
