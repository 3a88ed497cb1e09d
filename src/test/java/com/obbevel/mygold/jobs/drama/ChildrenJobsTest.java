package com.obbevel.mygold.jobs.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obbevel.mygold.child.ChildrenNovelFragment;
import com.obbevel.mygold.child.NovelDetailActivity;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import reader.NovelPageLoader;

/** J63: children novels: list from the backend, download, paged reader; exit through the teen-mode password. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
    }

    @Test
    public void j63_novelDownloadsAndOpensPagedAndExitAsksForThePassword() {
        // the host's part: the downloader's service binds in-process
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(), binder);
        ChildrenNovelFragment f = new ChildrenNovelFragment();
        AppCompatActivity act = DramaSupport.host(f);
        RecyclerView list = f.binding.recyclerView;
        assertTrue(DramaSupport.waitFor(() -> DramaSupport.texts(list).contains("小兔子乖乖"), 5000));
        assertEquals(3, f.adapter.getData().size());

        list.getChildAt(0).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(DramaSupport.waitFor(() -> (opened[0] = DramaSupport.nextStarted(act)) != null, 10000));
        assertEquals(NovelDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("小兔子乖乖", opened[0].getStringExtra("title"));

        NovelDetailActivity reader = Robolectric.buildActivity(NovelDetailActivity.class, opened[0]).setup().get();
        assertEquals("小兔子乖乖", reader.binding.tvTitle.getText().toString());
        assertTrue(reader.pageAdapter.getData().get(0).startsWith("从前有一只小兔子。"));

        f.binding.btnExit.performClick();
        Intent exit = DramaSupport.nextStarted(act);
        assertEquals(NonagePassWordActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(3, exit.getIntExtra("mode", 0));
    }

    @Test
    public void pagesCoverTheWholeTextInOrderEndingAtLineBreaks() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append("第").append(i).append("行，小兔子和妈妈在森林里。\n");
        }
        File file = File.createTempFile("novel", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        NovelPageLoader loader = new NovelPageLoader(file.getAbsolutePath());
        List<String> pages = new ArrayList<>();
        while (loader.hasNext()) {
            List<String> next = loader.nextPage();
            assertEquals(1, next.size());
            pages.add(next.get(0));
        }
        loader.close();
        assertTrue(pages.size() > 1);
        assertEquals(text.toString(), String.join("", pages));
        for (String page : pages) {
            assertTrue(page.length() <= NovelPageLoader.PAGE_CHARS);
            assertTrue(page.endsWith("\n"));
        }
        assertTrue(loader.nextPage().isEmpty());
    }
}
