package com.obbevel.mygold.jobs.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.update.NumberProgressBar;
import com.obbevel.mygold.utils.AssetUtils;
import com.obbevel.mygold.testing.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import server.Server;

/** J07: update check from the main screen -> UpdateDialog -> download with FileDownloader -> install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    static final String APK_TYPE = "application/vnd.android.package-archive";

    private Server server;

    /** A new test is a new process: FileProvider's per-process path roots point at the old data dir. */
    @Before
    public void newProcess() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        System.clearProperty(BackendRule.PROPERTY);
        server.stop();
    }

    /** The backend stand-in with a newer release than the app's, forced or not. */
    void startServer(boolean force) throws Exception {
        Path seedFile = Files.createTempFile("seed", ".json");
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("update").addProperty("version", "1.0.5.250401");
        seed.getAsJsonObject("update").addProperty("force", force);
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = Server.start(0, seedFile);
        System.setProperty(BackendRule.PROPERTY, server.url());
    }

    @Test
    public void j07_optionalUpdateDownloadsAndStartsInstaller() throws Exception {
        startServer(false);
        Application app = ApplicationProvider.getApplicationContext();
        hostServices(app, true);

        Robolectric.buildActivity(MainActivityV2.class).setup();
        View root = TrackTestSupport.waitForDialogWith(R.id.btn_update, 10000);
        assertNotNull("no update dialog", root);
        assertEquals("修复已知问题", ((TextView) root.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_close).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_background_update).getVisibility());

        root.findViewById(R.id.btn_update).performClick();
        NumberProgressBar bar = root.findViewById(R.id.npb_progress);
        assertEquals(View.GONE, root.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_background_update).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());

        Intent install = waitForInstall(app, 20000);
        assertNotNull("no install intent", install);
        assertEquals(100, bar.getProgress());
        assertFalse(root.isAttachedToWindow());
        File apk = new File(AssetUtils.getDownloadPath(app, "https://download.appserver.example/app-latest.apk"));
        String body = new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8);
        assertTrue(body, body.startsWith("PK release 1.0.5.250401"));
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void j07_alreadyDownloadedPackageInstallsAtOnce() throws Exception {
        startServer(false);
        Application app = ApplicationProvider.getApplicationContext();
        hostServices(app, false);
        File apk = new File(AssetUtils.getDownloadPath(app, "https://download.appserver.example/app-latest.apk"));
        Files.write(apk.toPath(), "PK cached".getBytes(StandardCharsets.UTF_8));

        Robolectric.buildActivity(MainActivityV2.class).setup();
        View root = TrackTestSupport.waitForDialogWith(R.id.btn_update, 10000);
        assertNotNull("no update dialog", root);
        root.findViewById(R.id.btn_update).performClick();
        Intent install = waitForInstall(app, 2000);
        assertNotNull("no install intent", install);
        assertFalse(root.isAttachedToWindow());
        assertEquals("PK cached", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void j07_forcedUpdateHasNoWayToClose() throws Exception {
        startServer(true);
        Robolectric.buildActivity(MainActivityV2.class).setup();
        View root = TrackTestSupport.waitForDialogWith(R.id.btn_update, 10000);
        assertNotNull("no update dialog", root);
        assertEquals(View.GONE, root.findViewById(R.id.img_close).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.view_line).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_update).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_background_update).getVisibility());
    }

    /** The host's part: the downloader's service binds in-process (once per process), and a package installer exists. */
    static void hostServices(Application app, boolean downloader) throws Exception {
        if (downloader) {
            Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
            IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
            shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(), binder);
        }
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(APK_TYPE);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    static Intent waitForInstall(Application app, long maxMillis) {
        final Intent[] install = new Intent[1];
        TrackTestSupport.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction()) && APK_TYPE.equals(next.getType())) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        }, maxMillis);
        return install[0];
    }
}
