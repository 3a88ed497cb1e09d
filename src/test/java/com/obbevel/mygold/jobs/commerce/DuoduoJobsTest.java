package com.obbevel.mygold.jobs.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.JdHelperActivity;
import com.obbevel.mygold.duoduo.DInviteActivity;
import com.obbevel.mygold.duoduo.DPostActivity;
import com.obbevel.mygold.duoduo.DSearchRoomsActivity;
import com.obbevel.mygold.duoduo.DSelectTagActivity;
import com.obbevel.mygold.duoduo.ScoreExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Server;

/** J68-J72: screens nothing in the code starts run from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class DuoduoJobsTest extends CommerceSupport {

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void j68_textPictureAndVideoPostsAreCreatedAtTheBackend() {
        Server.User u = login();
        DPostActivity post = Robolectric.buildActivity(DPostActivity.class).setup().get();
        post.findViewById(R.id.tagView).performClick();
        Intent tagIntent = waitForStart(post, DSelectTagActivity.class);
        DSelectTagActivity tags = Robolectric.buildActivity(DSelectTagActivity.class, tagIntent).setup().get();
        RecyclerView list = tags.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.name)).getText().toString().contains("猫咪"));
        row(list, 0).performClick();
        assertTrue(tags.isFinishing());
        shadowOf(post).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("猫咪", ((TextView) post.findViewById(R.id.tag)).getText().toString());
        ((EditText) post.findViewById(R.id.edit)).setText("小猫晒太阳");
        post.findViewById(R.id.ok).performClick();
        waitFor(post::isFinishing);
        assertEquals(1001, shadowOf(post).getResultCode());
        Map<String, Object> created = null;
        for (Map<String, Object> v : backend.server().videos.values()) {
            if (u.uid.equals(v.get("uid"))) created = v;
        }
        assertEquals("小猫晒太阳", created.get("title"));
        assertEquals("猫咪", created.get("tag"));

        // a picture post and a video post: the picked file goes up to the one path the backend gives it, then the post is created
        for (String file : new String[]{"cat.png", "clip.mp4"}) {
            DPostActivity media = Robolectric.buildActivity(DPostActivity.class).setup().get();
            pickMedia(media.findViewById(file.endsWith(".mp4") ? R.id.addVideo : R.id.addImg), file);
            media.findViewById(R.id.ok).performClick();
            waitFor(media::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            for (Map<String, Object> v : backend.server().videos.values()) {
                if (u.uid.equals(v.get("uid"))) created = v;
            }
            String path = (String) created.get("img");
            assertTrue(path, path.endsWith(file.substring(file.indexOf('.'))));
            assertFalse(u.uploads.get(path).isEmpty());
        }
    }

    @Test
    public void j69_findARoomAndJoinIt() {
        Server.User u = login();
        DSearchRoomsActivity rooms = Robolectric.buildActivity(DSearchRoomsActivity.class).setup().get();
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        ((EditText) rooms.findViewById(R.id.search_text)).setText("萌宠");
        rooms.findViewById(R.id.search).performClick();
        waitFor(() -> rows(list) == 1);
        TextView join = row(list, 0).findViewById(R.id.button);
        assertEquals("加入群", join.getText().toString());
        join.performClick();
        waitFor(() -> u.rooms.contains("r1"));
        waitFor(() -> "已申请".contentEquals(((TextView) row(list, 0).findViewById(R.id.button)).getText()));

        // a name finds the user: a user card whose button follows
        ((EditText) rooms.findViewById(R.id.search_text)).setText("小喵");
        rooms.findViewById(R.id.search).performClick();
        waitFor(() -> rows(list) == 1 && row(list, 0).findViewById(R.id.addFollow) != null);
        TextView follow = row(list, 0).findViewById(R.id.addFollow);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> u.follows.contains("10001"));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void j70_inviteShowsTheCodeAndCopiesTheShareText() {
        Server.User u = login();
        DInviteActivity invite = Robolectric.buildActivity(DInviteActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_my_invite_coe);
        waitFor(() -> ("INV" + u.uid).contentEquals(code.getText()));
        invite.findViewById(R.id.tv_copy_invite).performClick();
        assertEquals("已成功复制邀请码", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("INV" + u.uid));
    }

    private static void exchange(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.button).performClick();
        waitFor(() -> dialogViewById(R.id.tv_sure) != null);
        dialogViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void j71_scoreExchangeSpendsScoreAndRefusesWhenShort() {
        Server.User u = login();
        u.score = 150;
        ScoreExchangeActivity shop = Robolectric.buildActivity(ScoreExchangeActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        assertEquals("头像框", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        exchange(list, 0);
        waitFor(() -> "兑换成功，已存入您的钱包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, u.score);
        exchange(list, 1);
        waitFor(() -> "活跃度不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, u.score);
    }

    @Test
    public void j72_jdTaskBindsTheMobileWithTheSmsCode() {
        Server.User u = login();
        ActivityController<JdHelperActivity> controller = Robolectric.buildActivity(JdHelperActivity.class).setup();
        JdHelperActivity jd = controller.get();
        TextView title = jd.findViewById(R.id.toolbar_title);
        waitFor(() -> "京东任务".contentEquals(title.getText()));
        ((EditText) jd.findViewById(R.id.phone)).setText("1380013");
        jd.findViewById(R.id.button_1).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) jd.findViewById(R.id.phone)).setText("13800138000");
        jd.findViewById(R.id.button_1).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // back from reading the SMS: the task is fetched and shown again, and the code can still be entered
        title.setText("");
        controller.pause().resume();
        waitFor(() -> "京东任务".contentEquals(title.getText()));
        assertTrue(jd.findViewById(R.id.code).isEnabled() && jd.findViewById(R.id.button_1_1).isEnabled());
        ((EditText) jd.findViewById(R.id.code)).setText(backend.server().smsCodes.get("13800138000"));
        jd.findViewById(R.id.button_1_1).performClick();
        waitFor(() -> "13800138000".equals(u.mobile));
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
