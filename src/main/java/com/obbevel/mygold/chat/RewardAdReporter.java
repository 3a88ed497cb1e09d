/*
 * Queues ad-view records in memory with recordAd, which also keeps a per-message view count in
 * MMKV. reportPendingRecords later uploads the whole queue in one request, turning each record
 * into JSON and DES-encrypting it with a key built from the user id. The server reply then drives
 * the UI: it updates the ad channel id and mediation segment info, and posts a LevelInfoMessage
 * plus optional notice and rate events on EventBus. Finally it opens one of three things: the
 * reward flow, a level-up dialog, or a reward toast. The static rewardDialogShowing flag is set
 * while that level-up dialog is visible and holds back uploads until it closes. A failed request
 * puts its batch back at the head of the queue, so the next call sends it again.
 */
package com.obbevel.mygold.chat;

import android.app.Activity;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GoRateMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import events.ChatNoticeMessage;
import events.LevelInfoMessage;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import retrofit2.Call;
import retrofit2.Response;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.interfaces.OnShowListener;

import com.kongzue.dialog.v3.CustomDialog;

import app.ads.AdSdkManager;

public class RewardAdReporter {
    /**
     * Pending records, shared process-wide. recordAd appends to it, reportPendingRecords swaps it
     * for a fresh list before sending, and a network failure prepends the swapped-out batch again.
     */
    public static List<ChatsServiceBackend.AdRecode> adRecords = new LinkedList<>();
    /**
     * Set and cleared only by the show and dismiss listeners of the level-up dialog below. While
     * it is true, reportPendingRecords returns without sending.
     */
    public static boolean rewardDialogShowing = false;
    /**
     * Fallback context for recordAd when the caller passes no map; the expected keys are roomType,
     * roomId, msgId, adPos and msgUid.
     */
    public static Map<String, String> extras;

    /**
     * Throws when the key is null or shorter than 8 chars, and returns null for a null value. The
     * output is unpadded, unwrapped Base64 of the CBC ciphertext. For example, a 20-byte JSON
     * string pads to 24 bytes of ciphertext, which encodes to exactly 32 chars.
     */
    public static String encryptDes(String key, String value) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("key不能小于8位");
        }
        if (value == null) {
            return null;
        }
        try {
            Key k = createDesKey(key);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, k,
                    new IvParameterSpec("12345678".getBytes(StandardCharsets.UTF_8)));
            byte[] data = value.getBytes(StandardCharsets.UTF_8);
            byte[] bytes = cipher.doFinal(data);
            return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a crypto call threw; the plaintext is then returned unchanged, so the
        // caller cannot tell that encryption failed.
        return value;
    }

    public static Key createDesKey(String key) throws Exception {
        // DESKeySpec reads only the first 8 bytes of the array it is given.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    public static void setExtras(Map<String, String> m) {
        extras = m;
    }

    public static Map<String, String> getExtras() {
        // When nothing has been set, a new empty map is returned each time, so writes to it are
        // not kept.
        return extras == null ? new HashMap<>() : extras;
    }

    public static void recordAdDefault(String adInfo) {
        // Passing null makes recordAd fall back to the static extras.
        recordAd(adInfo, null);
    }

    public static void recordAd(String adInfo, Map<String, String> extras) {
        // A null argument switches to the static map; if that is also null, all five context
        // fields stay empty.
        if (extras == null) {
            extras = RewardAdReporter.extras;
        }
        String roomType = "";
        String roomId = "";
        String msgId = "";
        String adPos = "";
        String msgUid = "";
        if (extras != null) {
            roomType = extras.get("roomType");
            roomId = extras.get("roomId");
            msgId = extras.get("msgId");
            adPos = extras.get("adPos");
            msgUid = extras.get("msgUid");
        }

        ChatsServiceBackend.AdRecode recode = new ChatsServiceBackend.AdRecode();
        recode.adInfo = Strings.nullToEmpty(adInfo);
        recode.roomType = Strings.nullToEmpty(roomType);
        recode.roomId = Strings.nullToEmpty(roomId);
        recode.msgId = Strings.nullToEmpty(msgId);
        recode.adPos = Strings.nullToEmpty(adPos);
        recode.msgUid = Strings.nullToEmpty(msgUid);
        // Seconds since the epoch, narrowed to int.
        recode.time = (int) (System.currentTimeMillis() / 1000);
        adRecords.add(recode);
        // The per-message counter is kept only when both roomId and msgId are present; adPos may
        // be empty. Example: roomId "r1", msgId "m9" and no adPos give the key "adshowed:r1:m9:",
        // whose count goes from 0 to 1.
        if (!Strings.isNullOrEmpty(roomId) && !Strings.isNullOrEmpty(msgId)) {
            String prop = "adshowed:" + recode.roomId + ":" + recode.msgId + ":" + recode.adPos;
            int count = MMKV
                    .defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                    .getInt(prop, 0);
            MMKV
                    .defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                    .putInt(prop, count + 1)
                    .commit();
        }
    }

    public static void reportPendingRecords(Activity activity) {
        if (rewardDialogShowing) {
            // 如果奖励显示框未关闭
            return;
        }

        if (adRecords == null) {
            return;
        }

        // Each record is serialised and encrypted on its own, so the request carries a list of
        // encrypted strings rather than one encrypted blob.
        ChatsServiceBackend.ReportRewardReq req = new ChatsServiceBackend.ReportRewardReq();
        req.recodes = new LinkedList<>();
        for (ChatsServiceBackend.AdRecode r : adRecords) {
            String json = new Gson().toJson(r);
            String enc = encryptDes("AAAAAAAA" + AppServer.getUid(), json);
            req.recodes.add(enc);
        }
        // The queue is swapped before the request starts. Records added while it is in flight go
        // into the new list and are not sent twice with this batch.
        final List<ChatsServiceBackend.AdRecode> sending = adRecords;
        adRecords = new LinkedList<>();
        HttpClientFactory.getRetrofit()
                .create(ChatsServiceBackend.class)
                .reportReward(req)
                .enqueue(new ActivityCallback<ChatsServiceBackend.ReportRewardRes>(activity) {
                    @Override
                    public void handleFailure(Call<ChatsServiceBackend.ReportRewardRes> call, Throwable t) {
                        // The sent batch goes back in front of anything queued since, keeping the
                        // older records first for the next attempt.
                        adRecords.addAll(0, sending);
                    }

                    @Override
                    public void handleResponse(Call<ChatsServiceBackend.ReportRewardRes> call, Response<ChatsServiceBackend.ReportRewardRes> response) {
                        // The sent records are restored only in handleFailure. Any response that
                        // arrives, whatever its status or body, leaves them out of the queue.
                        if (response.isSuccessful() && response.body() != null) {
                            // An error code of 0 is treated as success; any other code only shows
                            // the server message, if there is one.
                            if (response.body().error == 0) {
                                ChatsServiceBackend.ReportRewardRes res = response.body();
                                if (res != null) {
                                    Map<String, String> m = res.mInfo;
                                    if (m != null) {
                                        if (m.containsKey("channelId")) {
                                            AppServer.adChannelId = res.mInfo.get("channelId");
                                        }
                                    }
                                }

                                // The mediation segment is updated only when the SDK reports ready
                                // and mInfo is non-empty. Any exception is swallowed, so the UI
                                // steps below still run.
                                try {
                                    Map<String, String> mInfo = res.mInfo;
                                    if (mInfo != null && !mInfo.isEmpty()) {
                                        if (TTAdSdk.isSdkReady() &&
                                                TTAdSdk.getMediationManager() != null)
                                            TTAdSdk.getMediationManager()
                                                    .setUserInfoForSegment(AdSdkManager.buildUserInfoForSegment(res.mInfo));
                                    }
                                } catch (Exception e) {
                                }

                                // Posted for every successful reply; balance and displayBalance
                                // both receive res.balance.
                                LevelInfoMessage levelInfo = new LevelInfoMessage();
                                levelInfo.level = res.level;
                                levelInfo.levelRequire = res.levelRequire;
                                levelInfo.balance = levelInfo.displayBalance = res.balance;
                                levelInfo.xp = res.xp;
                                levelInfo.levelPass = res.levelPass;
                                levelInfo.reward = res.reward;
                                levelInfo.desc = res.desc;
                                levelInfo.tips = res.tips;
                                levelInfo.tipsId = res.tipsId;
                                levelInfo.rewardNum = res.rewardNum;
                                levelInfo.progress = res.progress;
                                EventBus
                                        .getDefault()
                                        .post(levelInfo);

                                // The notice is posted only when a title is present, as type "3"
                                // with a 3000 duration.
                                if (!Strings.isNullOrEmpty(res.noticeTitle)) {
                                    // 显示小通知
                                    ChatNoticeMessage noticeMessage = new ChatNoticeMessage();
                                    noticeMessage.type = "3";
                                    noticeMessage.title = res.noticeTitle;
                                    noticeMessage.desc = res.noticeDesc;
                                    noticeMessage.duration = 3000;
                                    EventBus
                                            .getDefault()
                                            .post(noticeMessage);
                                }

                                if (!Strings.isNullOrEmpty(res.goRate)) {
                                    // Posted as sticky, so subscribers registered after this point
                                    // still receive the last rate message.
                                    GoRateMessage goRateMessage = new Gson().fromJson(res.goRate, GoRateMessage.class);
                                    if (goRateMessage != null) {
                                        EventBus
                                                .getDefault()
                                                .postSticky(goRateMessage);
                                    }
                                }

                                // Type 1 always takes the reward flow. Otherwise the level-up
                                // dialog is shown only when both texts are present, the activity
                                // is an AppCompatActivity, and the level is above 1 and differs
                                // from the stored level, which defaults to 1. In any other case a
                                // toast appears if reward2 is set. Example: level 3 with stored
                                // level 2 shows the dialog, and a later reply with level 3 falls
                                // to the toast.
                                if (res.type == 1) {
                                    showRewardFlow(activity, res);
                                } else if (Strings.isNullOrEmpty(res.lvTitle) || Strings.isNullOrEmpty(res.lvDesc) || !(activity instanceof AppCompatActivity) || res.level <= 1 || res.level == MMKV
                                        .defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                        .getInt("level", 1)) {
                                    if (!Strings.isNullOrEmpty(res.reward2))
                                        showRewardToast(activity, response.body().reward2, response.body().desc);
                                } else {
                                    // The new level is stored before the dialog is shown, so a
                                    // repeat of the same level never opens it again.
                                    MMKV
                                            .defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                                            .putInt("level", res.level)
                                            .commit();
                                    CustomDialog
                                            .build((AppCompatActivity) activity, R.layout.dialog_leve_up2, new CustomDialog.OnBindView() {
                                                @Override
                                                public void onBind(CustomDialog dialog, View boxView) {
                                                    TextView title = boxView.findViewById(R.id.tv_dialog_title);
                                                    TextView desc = boxView.findViewById(R.id.tv_dialog_desc);
                                                    // Both texts are rendered as HTML.
                                                    title.setText(Html.fromHtml(Strings.nullToEmpty(res.lvTitle)));
                                                    desc.setText(Html.fromHtml(Strings.nullToEmpty(res.lvDesc)));
                                                    boxView.findViewById(R.id.close)
                                                            .setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    dialog.doDismiss();
                                                                }
                                                            });
                                                    boxView
                                                            .findViewById(R.id.tv_dialog_bt)
                                                            .setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    dialog.doDismiss();
                                                                }
                                                            });

                                                    // These listeners are attached inside onBind, and
                                                    // they are what keep the upload gate in step with
                                                    // this dialog's visibility.
                                                    dialog
                                                            .setOnShowListener(new OnShowListener() {
                                                                @Override
                                                                public void onShow(com.kongzue.dialog.util.BaseDialog baseDialog) {
                                                                    rewardDialogShowing = true;
                                                                }
                                                            });
                                                    dialog
                                                            .setOnDismissListener(new OnDismissListener() {
                                                                @Override
                                                                public void onDismiss() {
                                                                    rewardDialogShowing = false;
                                                                }
                                                            });
                                                }
                                            })
                                            .setCancelable(true)
                                            .show();
                                }
                            } else {
                                // Failure replies with an empty message are ignored silently.
                                if (!Strings.isNullOrEmpty(response.body().message)) {
                                    ToastUtils.show(activity, response.body().message);
                                }
                            }
                        }
                    }
                });
    }

    public static void showRewardFlow(Activity activity, ChatsServiceBackend.ReportRewardRes res) {
        // Delegates to showRewardWithWdd with no extra handling.
        showRewardWithWdd(activity, res);
    }

    public static void showRewardWithWdd(Activity activity, ChatsServiceBackend.ReportRewardRes res) {
        // With a non-empty wddlg, the Wdd dialog is shown first and given a Runnable that opens
        // the reward page; DialogUtils decides when that Runnable runs. Without wddlg, the reward
        // page opens directly.
        if (!Strings.isNullOrEmpty(res.wddlg)) {
            DialogUtils
                    .showWddDialog(activity, res, new Runnable() {
                        @Override
                        public void run() {
                            showRewardDialog(activity, res);
                        }
                    });
        } else {
            showRewardPage(activity, res);
        }
    }

    public static void showRewardDialog(Activity activity, ChatsServiceBackend.ReportRewardRes res) {
        // Both this method and showRewardPage end in DialogUtils.showRewardDialog.
        showRewardPage(activity, res);
    }

    public static void showRewardPage(Activity activity, ChatsServiceBackend.ReportRewardRes res) {
        DialogUtils
                .showRewardDialog(activity, res);
    }

    public static void showRewardToast(Activity activity, String reward, String desc) {
        // The layout is inflated without a parent, since it becomes the Toast's own view.
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.reward_toast, null);
        TextView tvReward = v.findViewById(R.id.reward);
        tvReward.setText(reward);
        TextView title = v.findViewById(com.obbevel.fanyiyi.R.id.title);
        // The description is rendered as HTML and a null becomes empty, while the reward text is
        // set as plain text.
        title.setText(Html.fromHtml(Strings.nullToEmpty(desc)));
        Toast toast = new Toast(activity);
        toast.setView(v);
        // Centred on screen with no offset, for Toast.LENGTH_SHORT.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
