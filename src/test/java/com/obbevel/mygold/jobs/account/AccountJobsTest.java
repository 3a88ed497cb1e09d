package com.obbevel.mygold.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obbevel.fanyiyi.R;
import com.obbevel.fanyiyi.wxapi.WXEntryActivity;
import com.obbevel.mygold.BindMobileActivity;
import com.obbevel.mygold.EditProfileActivity;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.IdCardActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.map.FeedBackActivity;
import com.obbevel.mygold.my.MessageActivity;
import com.obbevel.mygold.my.MyProfileVipFragment;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.nonage.NonageProtectActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import events.LoginChangeEvent;
import server.Server;

/** J12-J23: account jobs, each run from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountJobsTest extends AccountSupport {

    private HelpActivity openHelp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        waitFor(() -> row(help.findViewById(R.id.faqs), "编辑个人资料") != null);
        return help;
    }

    @Test
    public void j12_wechatLoginThroughLoginPrompt() {
        boolean[] queued = {false};
        new AppServer().waitLoginThen(() -> queued[0] = true);
        HelpActivity help = openHelp();
        row(help.findViewById(R.id.faqs), "编辑个人资料").performClick();
        View prompt = dialogRoot();
        assertNotNull("no login prompt", prompt);
        // Agreement not ticked: the agreement dialog comes first.
        prompt.findViewById(R.id.tv_answer).performClick();
        View agreement = dialogRoot();
        assertNotNull(agreement.findViewById(R.id.default_btn));
        agreement.findViewById(R.id.default_btn).performClick();

        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        waitFor(() -> !AppServer.getToken().isEmpty());

        Server.User user = null;
        for (Server.User u : backend.server().users.values()) {
            if (AppServer.getToken().equals(u.token)) user = u;
        }
        assertNotNull("token unknown to the backend", user);
        assertEquals(user.uid, AppServer.getUid());
        assertTrue("work queued before login never ran", queued[0]);
        waitFor(() -> !prompt.isShown());
    }

    /** The WeChat account is already bound to another user: the "conflict" answer asks, then logs in again as that user. */
    @Test
    public void j12_conflictSwitchesToTheBoundAccount() {
        Server.User current = login();
        Server.User bound = backend.server().users.get("10002");
        HelpActivity help = openHelp();
        bound.wxOpenId = "wx-" + DeviceUtil.buildParams(help).get("uuid2");
        EventBus.getDefault().post(new LoginChangeEvent(true));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> findText(dialogRoot(), "确定切换帐号") != null);
        assertNotNull(findText(dialogRoot(), "该微信已绑定其他账号"));
        assertEquals(current.token, AppServer.getToken());

        findText(dialogRoot(), "确定切换帐号").performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> bound.uid.equals(AppServer.getUid()));
        assertEquals(bound.token, AppServer.getToken());
        assertFalse(AppServer.forceRelogin);
    }

    @Test
    public void j12_changeWechatFromEditProfile() {
        Server.User user = login();
        EditProfileActivity a = openEditProfile();
        a.findViewById(R.id.rl_change_wx).performClick();
        waitFor(() -> dialogRoot() != null && dialogRoot().findViewById(R.id.tv_sure) != null);
        dialogRoot().findViewById(R.id.tv_sure).performClick();
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        waitFor(() -> "微信已更换".equals(toast()));
        assertTrue(String.valueOf(user.wxOpenId).startsWith("wx-"));
        assertEquals(user.token, AppServer.getToken());

        // logged out, a WeChat login with the new WeChat finds this account
        HelpActivity help = openHelp();
        help.findViewById(R.id.exit).performClick();
        waitFor(() -> findText(dialogRoot(), "确认") != null);
        findText(dialogRoot(), "确认").performClick();
        EventBus.getDefault().post(new LoginChangeEvent(true));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> !AppServer.getToken().isEmpty());
        assertEquals(user.uid, AppServer.getUid());
    }

    @Test
    public void j13_deleteAccount() {
        Server.User user = login();
        HelpActivity help = openHelp();
        help.findViewById(R.id.delete).performClick();
        waitFor(() -> findText(dialogRoot(), "确认永久删除") != null);
        findText(dialogRoot(), "确认永久删除").performClick();
        waitFor(help::isFinishing);
        assertTrue(user.deleted);
        assertEquals("", AppServer.getToken());
        assertEquals("注销成功", toast());
    }

    @Test
    public void j13_deleteRefusedByBackendIsNoSuccess() {
        login();
        backend.server().users.get("10001").token = "other";
        HelpActivity help = openHelp();
        help.findViewById(R.id.delete).performClick();
        waitFor(() -> findText(dialogRoot(), "确认永久删除") != null);
        findText(dialogRoot(), "确认永久删除").performClick();
        waitFor(() -> toast() != null);
        assertFalse(backend.server().users.get("10001").deleted);
        assertFalse("注销成功".equals(toast()));
        assertFalse(help.isFinishing());
    }

    @Test
    public void j13_logout() {
        login();
        // the 我的 tab shows the account's balance
        ActivityController<MainActivityV2> main = startToMain();
        View bar = main.get().findViewById(R.id.main_bottom_layout);
        View tab = findText(bar, "我的");
        while (tab.getParent() != bar) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("chatmy") != null);
        View header = main.get().getSupportFragmentManager().findFragmentByTag("chatmy").getView();
        TextView money = header.findViewById(R.id.money);
        waitFor(() -> money.getText().length() > 0);
        main.pause();

        HelpActivity help = openHelp();
        help.findViewById(R.id.exit).performClick();
        waitFor(() -> findText(dialogRoot(), "确认") != null);
        findText(dialogRoot(), "确认").performClick();
        assertEquals("", AppServer.getToken());
        assertTrue(help.isFinishing());
        // back on the tab, the logged-out header keeps no balance
        main.resume();
        assertEquals("未登录", ((TextView) header.findViewById(R.id.nickname)).getText().toString());
        assertEquals("", money.getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void j14_bindMobile() {
        Server.User user = login();
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.getcode);
        ((EditText) a.findViewById(R.id.mobile)).setText("1380013800");
        getCode.performClick();
        assertEquals("请输入正确的手机号", toast());

        pause();
        ((EditText) a.findViewById(R.id.mobile)).setText("13800138000");
        getCode.performClick();
        assertEquals("60秒后重试", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        waitFor(() -> "59秒后重试".equals(getCode.getText().toString()));
        waitFor(() -> backend.server().smsCodes.containsKey("13800138000"));

        ((EditText) a.findViewById(R.id.code)).setText("12");
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", toast());
        pause();
        ((EditText) a.findViewById(R.id.code)).setText(backend.server().smsCodes.get("13800138000"));
        a.findViewById(R.id.login).performClick();
        waitFor(a::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("13800138000", user.mobile);
    }

    private EditProfileActivity openEditProfile() {
        EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitFor(() -> AppServer.getUid().contentEquals(((TextView) a.findViewById(R.id.tv_user_id)).getText()));
        return a;
    }

    @Test
    public void j15_bindPhoneDialogKeepsCountdownAcrossReopen() {
        Server.User user = login();
        EditProfileActivity a = openEditProfile();
        assertEquals("未绑定", ((TextView) a.findViewById(R.id.tv_bind_phone)).getText().toString());
        a.findViewById(R.id.rl_bind_phone).performClick();
        waitFor(() -> dialogRoot() != null);
        View d = dialogRoot();
        assertEquals("绑定手机号", ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertFalse("bind enabled with empty fields", d.findViewById(R.id.tv_bind).isClickable());
        ((EditText) d.findViewById(R.id.et_input_phone)).setText("1390000");
        d.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号填写错误，请检查", ((TextView) d.findViewById(R.id.tv_error_tips)).getText().toString());

        ((EditText) d.findViewById(R.id.et_input_phone)).setText("13900000000");
        d.findViewById(R.id.tv_get_code).performClick();
        TextView code = d.findViewById(R.id.tv_get_code);
        waitFor(() -> code.getText().toString().endsWith("秒后重试"));
        waitFor(() -> backend.server().smsCodes.containsKey("13900000000"));
        d.findViewById(R.id.img_close).performClick();
        waitFor(() -> dialogRoot() == null);

        a.findViewById(R.id.rl_bind_phone).performClick();
        waitFor(() -> dialogRoot() != null);
        View d2 = dialogRoot();
        assertEquals("13900000000", ((EditText) d2.findViewById(R.id.et_input_phone)).getText().toString());
        waitFor(() -> ((TextView) d2.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后重试"));
        ((EditText) d2.findViewById(R.id.et_verification_code)).setText(backend.server().smsCodes.get("13900000000"));
        d2.findViewById(R.id.tv_bind).performClick();
        waitFor(() -> "13900000000".contentEquals(((TextView) a.findViewById(R.id.tv_bind_phone)).getText()));
        assertEquals("13900000000", user.mobile);
    }

    @Test
    public void j16_realNameVerification() {
        Server.User user = login();
        EditProfileActivity a = openEditProfile();
        assertEquals("未认证", ((TextView) a.findViewById(R.id.tv_has_real_name)).getText().toString());
        a.findViewById(R.id.rl_real_name).performClick();
        waitFor(() -> dialogRoot() != null && "实名认证".contentEquals(((TextView) dialogRoot().findViewById(R.id.tv_dialog_title)).getText()));
        View d = dialogRoot();
        ((EditText) d.findViewById(R.id.et_input_phone)).setText("13700000000");
        d.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> backend.server().smsCodes.containsKey("13700000000"));
        ((EditText) d.findViewById(R.id.et_verification_code)).setText(backend.server().smsCodes.get("13700000000"));
        ((EditText) d.findViewById(R.id.et_input_name)).setText("张三");
        assertFalse(d.findViewById(R.id.tv_bind).isClickable());
        ((EditText) d.findViewById(R.id.et_input_id_card)).setText("11010119900307123X");
        assertTrue(d.findViewById(R.id.tv_bind).isClickable());
        d.findViewById(R.id.tv_bind).performClick();
        waitFor(() -> dialogRoot() != null && dialogRoot() != d && dialogRoot().findViewById(R.id.tv_sure) != null);
        dialogRoot().findViewById(R.id.tv_sure).performClick();
        assertTrue(user.realName);
        waitFor(() -> "已认证".contentEquals(((TextView) a.findViewById(R.id.tv_has_real_name)).getText()));
    }

    @Test
    public void j17_idCardUpload() {
        Server.User user = login();
        IdCardActivity a = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        View ok = a.findViewById(R.id.okbt);
        assertFalse(ok.isEnabled());
        pickMedia(a.findViewById(R.id.idcardhead), "front.jpg");
        waitFor(() -> a.frontUploaded);
        assertFalse(ok.isEnabled());
        pickMedia(a.findViewById(R.id.idcardtail), "back.jpg");
        waitFor(ok::isEnabled);
        ok.performClick();
        waitFor(a::isFinishing);
        assertEquals("验证成功", toast());
        assertTrue(user.idcardChecked);
    }

    /** J17: a commit lost on the network leaves 提交 usable for another try. */
    @Test
    public void j17_failedCommitCanBeSentAgain() {
        login();
        IdCardActivity a = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        View ok = a.findViewById(R.id.okbt);
        pickMedia(a.findViewById(R.id.idcardhead), "front.jpg");
        waitFor(() -> a.frontUploaded);
        pickMedia(a.findViewById(R.id.idcardtail), "back.jpg");
        waitFor(ok::isEnabled);
        backend.server().stop();
        ok.performClick();
        waitFor(() -> "网络异常, 请稍后再试".equals(toast()));
        assertTrue(ok.isEnabled());
    }

    @Test
    public void j18_editNameAndAvatar() {
        Server.User user = login();
        EditProfileActivity a = openEditProfile();
        waitFor(() -> "小喵".contentEquals(((TextView) a.findViewById(R.id.author)).getText()));
        a.findViewById(R.id.authorlayout).performClick();
        View d = dialogRoot();
        EditText input = d.findViewById(R.id.et_input_message);
        assertEquals("小喵", input.getText().toString());
        input.setText("大喵");
        d.findViewById(R.id.iv_confirm).performClick();
        waitFor(() -> "大喵".contentEquals(((TextView) a.findViewById(R.id.author)).getText()));
        assertEquals("大喵", user.name);

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pickMedia(a.findViewById(R.id.avatarlayout), "me.png");
        waitFor(() -> user.avatar.startsWith(Server.UPLOAD_HOST));
        assertEquals(user.avatar, user.lastUpload);
    }

    private NonagePassWordActivity next(Activity from, int mode) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(NonagePassWordActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(mode, i.getIntExtra("mode", 0));
        return Robolectric.buildActivity(NonagePassWordActivity.class, i).setup().get();
    }

    private static void enter(NonagePassWordActivity a, String password) {
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        View button = a.findViewById(R.id.tv_bt);
        if (button.isEnabled()) { // a user's tap reaches only an enabled button
            button.performClick();
        }
    }

    @Test
    public void j19_teenModeOnAndOff() {
        NonageProtectActivity protect = Robolectric.buildActivity(NonageProtectActivity.class).setup().get();
        protect.findViewById(R.id.tv_open_nonage).performClick();
        assertEquals("请先同意《儿童个人信息保护规则》", toast());
        assertNull(shadowOf(protect).getNextStartedActivity());
        protect.findViewById(R.id.checkbox_2).performClick();
        protect.findViewById(R.id.tv_open_nonage).performClick();

        NonagePassWordActivity set = next(protect, NonagePassWordActivity.MODE_SET_PASSWORD);
        // nothing typed: 下一步 stays disabled
        enter(set, "");
        assertNull(shadowOf(set).getNextStartedActivity());
        enter(set, "123456");
        NonagePassWordActivity confirm = next(set, NonagePassWordActivity.MODE_SURE_PASSWORD);
        enter(confirm, "654321");
        assertEquals("两次输入的密码不一致", toast());
        enter(confirm, "123456");
        assertEquals("你已开启青少年模式", toast());
        assertTrue(DeviceUtil.isNonageMode());

        HelpActivity help = openHelp();
        row(help.findViewById(R.id.faqs), "关闭青少年模式").performClick();
        NonagePassWordActivity close = next(help, NonagePassWordActivity.MODE_CANCEL);
        enter(close, "999999");
        assertEquals("密码错误", toast());
        enter(close, "123456");
        assertEquals("你已关闭青少年模式", toast());
        assertFalse(DeviceUtil.isNonageMode());
    }

    @Test
    public void j20_helpRowsFromBackend() {
        HelpActivity help = openHelp();
        View list = help.findViewById(R.id.faqs);
        assertNotNull(row(list, "帮助与反馈"));
        row(list, "多久到账?").performClick();
        waitFor(() -> findText(dialogRoot(), "一般1-3个工作日到账。") != null);
        row(list, "帮助与反馈").performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j21_feedback() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) a.findViewById(R.id.et_feed_back)).setText("视频加载太慢");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void j23_vipProfileTab() {
        Server.User user = login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyProfileVipFragment(), "my_vip").commitNow();
        View screen = host.getWindow().getDecorView();
        waitFor(() -> findText(screen, user.name) != null);
        assertNotNull(findText(screen, "开通会员"));
        assertNotNull(findText(screen, "免广告"));
        row(screen, "消息").findViewById(R.id.cl_content).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row(screen, "关于").findViewById(R.id.cl_content).performClick();
        assertEquals(PrivacyWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row(screen, "帮助").findViewById(R.id.cl_content).performClick();
        waitFor(() -> findText(dialogRoot(), "遇到问题可在 设置 > 帮助与反馈 留言, 我们会尽快回复。") != null);
    }

    @Test
    public void j22_messageList() {
        Server.User user = login();
        user.notices.add(new java.util.HashMap<>(java.util.Map.of("kind", "system", "comment", "提现1元已到账", "date", "2026-12-16 10:00:00")));
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> findText(a.findViewById(R.id.rcv_message), "提现1元已到账 2026-12-16 10:00:00") != null);
    }
}
