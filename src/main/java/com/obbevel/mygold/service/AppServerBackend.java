/*
 * Declares the Retrofit calls the app uses to post its gyuid, load the remote Config and reach an
 * IPv4-only host, plus the plain data types those calls carry. Config is a flat holder whose
 * public fields are filled from the getConfig response. ItemV2 entries make up tabsV2 and WxItem
 * entries make up wxIds, while Item is not referenced by any Config field. Fields without an
 * initializer read as 0, false or null until a response supplies them, so callers must treat those
 * values as not configured.
 */
package com.obbevel.mygold.service;

import android.text.TextUtils;

import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.model.FrontModel;
import com.obbevel.mygold.shortcut.ShortcutModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofit2.Call;

/**
 * Retrofit builds the implementation of this interface at runtime. Paths that start with a slash
 * resolve against the host of the base URL, dropping any path the base URL itself carries.
 */
public interface AppServerBackend {
    /**
     * Body for updateGycuid. The single-argument constructor is the only one, so every request is
     * built with a gyuid value, though null is not rejected.
     */
    final class Request {
        public Request(String gyuid) {
            this.gyuid = gyuid;
        }

        public String gyuid;
    }

    /**
     * Reply to updateGycuid; message is the only field mapped from it.
     */
    final class Response {
        public String message;
    }

    /**
     * Sends the Request as the POST body. Like every method here, it only returns a Call, and
     * nothing goes over the network until the caller executes or enqueues it.
     */
    @POST("/auth/gyuid")
    Call<Response> updateGycuid(@Body Request record);

    /**
     * Every flag, interval and ad code in Config below comes from this one response.
     */
    @GET("/mychat/configs/public")
    Call<Config> getConfig();

    /**
     * The absolute URL overrides the base URL for this call only. With Call<Void> the response
     * body is discarded, so the caller learns only whether the request succeeded and its status
     * code.
     */
    @GET("https://ipv4.appserver.example/mychat/configs/ipv4/public")
    Call<Void> getConfigIpv4();

    /**
     * Mutable holder for remote settings. Nothing here validates values, so an interval of 0 or a
     * null code string reaches callers unchanged.
     */
    final class Config {
        public long kscode;
        public String qqSplashAd;
        public String qqBannerAdCode;
        public String ttSplashAd;
        public String ttImgFeedAdCode;// 平台插屏广告
        public String ggkFdAd;//刮刮卡插屏广告
        public int ggkFdAdNext;//刮刮卡下一个插屏时间
        public int ggkFdAdFirst;//刮刮卡首个插屏时间
        public String ttPreAd;
        public int ttPreAdInterval;
        public String explain_url;
        public String keywords;
        public String uid;
        public String pushid;
        public List<Integer> dramaDrawPositionList;// 短剧抽剧模式位置
        public String dramaDrawAdCode;
        public int dramaDrawInterval;
        public String dramaGuide;
        public String exitAppSplashCode;
        public String storyBannerCode;// 故事 banner 广告
        public int storyBannerInterval;// 故事 banner 显示间隔
        public String storyInsertAdCode;// 故事 插屏广告
        public String storyMiddlePageCode;// 故事 中插广告
        public int storyMiddlePageInterval;
        public int storyInsertAdInterval;
        public int storyInsertLineNumber;
        public String storyGuide;
        public int dramaHome;
        public int dramaHomeV4 = 1;// 短剧, 0 顶部 1底部
        public String dramaBannerAdCode;// 短剧 banner 广告
        /**
         * Width and height start at 320 and 50 on an instance built with new, unlike most int
         * fields here, which start at 0.
         */
        public int dramaBannerWidth = 320;// 短剧 banner 广告
        public int dramaBannerHeight = 50;// 短剧 banner 广告
        public int dramaBannerInterval;// 短剧 进入间隔
        public boolean hideNavigationBar = false; // 适配虚拟guidle
        /**
         * Non-zero starting values, 4 views and 60 seconds, where most other int fields default to
         * 0.
         */
        public int feedAdIntervalCount = 4;// 信息流广告显示间隔 观看几次剧场显示
        public int feedAdIntervalTime = 60;// 信息流广告显示间隔 显示多少秒后，显示超过此时间就显示
        public String mhDialogFeedAdCode;// 弹窗样式
        public String toponDialogAdCode;// topon 弹窗
        public String ttDialogFeedAdCode;
        public String toponFeedAdCode;// 自渲染 feed
        public String toponFeedV2AdCode;// 自渲染 feed
        public String hubRewardAdCode;// 刮刮乐 视频弹窗
        public String hubSplashAd;
        public String dnRewardAdCode;// 刮刮乐
        public String dnSplashAd;
        public String dmAppId;
        public boolean loginWithDevice;
        public String ttEndAd;// 结束广告
        public String dmRewardAdCode;// 刮刮乐红包广告
        public String mSplashAd;// yumeng 开屏广告
        public String mRewardAd;
        public String preLoadAd;//预加载视频动态码位
        public int splashIntervalTime;
        public int splash2LoadTime = -1;// -1 时不关闭下一个开屏广告
        public String videoSplashAd;//激励视频开屏广告
        // 视频开屏关闭按钮
        public int preAdDown;
        public int reqInstallPms;// 请求安装广告权限
        public String aggRewardAdCode;// 聚合广告码位

        public String jukanReward;// 聚看点激励
        public String secondSplashCode;// 金猪计划
        public boolean enableShanhu;// 擅狐
        public String longVideoFeedAd;//长视频信息流广告
        public int longVideoInterval = 0; // 长视频信息流广告播放间隔

        public boolean isShowSplashBottom;
        public int dramaDrawPreloadTime;// 抽剧模式 提前加载索引
        public FrontModel frontModel;
        /**
         * Both keys and values are strings. A missing map reads as null rather than empty, so
         * lookups need a null check.
         */
        public Map<String, String> mInfo;

        public int dialogAdShowStyle;// 经典弹窗/ 图集样式

        public int rewardViewStyle;

        public boolean isHookPermission;
        public boolean enableOneway;
        public boolean enableJukan;
        /**
         * The draw, insert and reward fields share the AdCloseConfig type, so a change to that
         * type affects all three at once.
         */
        public AdCloseConfig drawAdCloseCfg;
        public AdCloseConfig insertAdCloseCfg;
        public AdCloseConfig rewardAdCloseCfg;
        public int chnInt;// 受阻控制 字段 内部聚合刮刮卡
        public int afkTime; // 单位秒
        public boolean enableAdscope;// 开启速推
        public boolean enableTTLive;// 视频直播
        public boolean closeWithDraw = false;// 云开关，弹窗中是否显示抽奖奖励，true为不显示
        public boolean hide_withdraw;
        public boolean gdtEnableCollectApp;// 开启广点通收集app列表功能 true为开启，默认关闭
        public String goldVer;// 金币提示版本
        public boolean need_idcard;//是否需要身份证上传
        /**
         * Holds ItemV2 entries. Compare entries with ItemV2.isSame, because ItemV2 does not
         * override equals.
         */
        public ArrayList<ItemV2> tabsV2;
        // 安卓12以下申请读写权限提示
        public boolean needRequestReadWrite;
        public boolean needShowClickGuideVideoComplete; // 激励视频播放完成后显示是否观看完整视频弹框
        public boolean needShowClickGuide; // 是否有点击提示
        public String commonBannerCode;
        public String commonBannerCode2;
        public int commonBannerInterval;
        public SexDramaModel hobbyToast;// 剧场的几个tip
        public String bxmBtn1;
        public String bxmBtn2;

        public String loginTitle;
        public String loginButton;
        public int loginStyle;
        // 百川监控的survey channel
        public String channel;

        public boolean enableVoiceAd;// 开启语音助手入口
        public boolean vibrate;

        // 短视频广告位
        public String drawFullVideoAdCode;
        public String ksDramaId;
        public int ksBidType;
        // 红点判断参数
        public List<WxItem> wxIds;
        public String wxOpenId;
        // 广告聚合广告码位
        public Map<String, Object> toponMap;
        public String adscope1;

        public String bannerAd;
        // 开启reco的未投放的两个模块
        public boolean enableLive;
        public boolean enableYuemeng;

        public int bannerAdStart;
        public int bannerAdTime;
        public int bannerAdDuration;
        public long intstCloseTime; // 弹窗关闭时间 媒体设置用户在弹窗展示0-intstCloseTime后将不能手动关闭
        public String intstAsReward; // 弹窗奖励动态配置码位

        public int storyAdCacheNum; //故事广告缓存数量
        public boolean enableYuwan;

        public List<ShortcutModel> shortcutList;

        public int noad;// 1 为开启  0为关闭
        public int ksvideo;
        public boolean enableService;// tt 新 service

        public boolean showRewardDlgAd;// 领取奖励弹窗显示广告
        public boolean showRewardFlag; //是否显示金币+N 动画
        public boolean hooklocation;
        public boolean silentDownload;
        public boolean showSampleTasks;
        public boolean inadt;
        public String showTuiaWallAd;
        public String tuiaWallAd;

        /**
         * Copyable record of string and flag settings. Every string starts as "" rather than null,
         * so on an instance built with new, reading an unset name or url never yields null.
         */
        public static final class Item implements Cloneable {
            public String name = "";
            public String url = "";
            public String injOnT = "";
            public String injOnF = "";
            public String injOnP = "";

            public boolean full = false;
            public String fullCond = "";
            public int color = 0;
            public boolean disable = false;
            public boolean isBaidu = false;
            public boolean isVideo = false;// 视频
            public boolean screenSensor = false;
            public boolean multiView = false;
            public boolean noWait = false;
            public boolean isBaiduSdk = false;
            public int baiduTyeId = 0;

            /**
             * Narrows Object.clone to return Item. Since the class implements Cloneable, the
             * declared exception cannot occur here. The copy is shallow: primitives and strings
             * are independent, but allowedUrl is the same list object in both copies.
             */
            @Override
            public Item clone() throws CloneNotSupportedException {
                return (Item) super.clone();
            }

            /**
             * The only Item field without an initializer, so it stays null until set, and a clone
             * shares this list with its source.
             */
            public ArrayList<String> allowedUrl;
        }

        /**
         * Tab description with three constructors. The no-argument one leaves every field null or
         * false, to be filled in afterwards.
         */
        public static final class ItemV2 {
            /**
             * With this constructor, isDefault and hide stay false.
             */
            public ItemV2(String name, String type) {
                this.name = name;
                this.type = type;
            }

            public ItemV2(String name, String type, boolean isDefault, boolean hide) {
                this.name = name;
                this.type = type;
                this.isDefault = isDefault;
                this.hide = hide;
            }

            public ItemV2() {
            }

            public String name;
            public String icon;
            public String url;
            public String type;
            public boolean isDefault;
            public boolean hide;
            public String param0;
            public String param1;

            /**
             * Compares field by field. TextUtils.equals treats two nulls as equal, so two items
             * whose icon fields are both null still match. Example: two items built as ("a", "t")
             * with the two-argument constructor compare true, but if one has isDefault set to true
             * they do not. This is not equals, so list methods such as contains still compare by
             * identity.
             */
            public boolean isSame(ItemV2 item) {
                if (item == null) return false;
                return TextUtils.equals(item.name, name)
                        && TextUtils.equals(item.url, url)
                        && TextUtils.equals(item.type, type)
                        && TextUtils.equals(item.icon, icon)
                        && TextUtils.equals(item.param0, param0)
                        && TextUtils.equals(item.param1, param1)
                        && item.hide == hide
                        && item.isDefault == isDefault;
            }
        }

        /**
         * Pairs an id string with a pkg string; it is the element type of wxIds.
         */
        public static class WxItem {
            public String id;
            public String pkg;
        }

        /**
         * Starts false and is not assigned anywhere in this interface.
         */
        public boolean configHasComplete;
    }
}
