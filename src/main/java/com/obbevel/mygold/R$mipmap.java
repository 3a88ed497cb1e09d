/*
 * Maps each mipmap resource name to a fixed integer ID, one public static final int per image, so
 * other code can refer to an image by a name the compiler checks instead of by a raw number. The
 * class holds no state and no behaviour: it cannot be instantiated, and every member is a
 * constant. The IDs run consecutively from 2131689472 to 2131689848, in the same order as the
 * alphabetically sorted names, which gives 377 entries. Each field is a constant expression, so
 * javac copies its value into any class that reads it, and a changed value only reaches those
 * readers once they are recompiled too.
 */
package com.obbevel.mygold;

/**
 * Declared final and given a private constructor, so the constants can be neither subclassed nor
 * reached through an instance. Static access through the class name is the only way to read them.
 */
public final class R$mipmap {
    /**
     * Nothing in the class calls this. Its effect is to stop other code from creating an instance,
     * because Java would otherwise add a public no-argument constructor.
     */
    private R$mipmap() {}
    /**
     * First ID of the block and the base for all the rest. Each following field is exactly one
     * higher than the one before it, so an entry's position in the list equals its value minus
     * 2131689472. For example, add_icon at 2131689473 has position 1, and bg_exit at 2131689474
     * has position 2.
     */
    public static final int a42 = 2131689472;
    public static final int add_icon = 2131689473;
    /**
     * The bg_ entries from here through bg_splash_bottom take 2131689474 to 2131689482, nine
     * values. Values follow name order with no gaps, so a number stored elsewhere identifies an
     * entry only while this list stays exactly as it is. Comparing against the field rather than
     * against a copied literal avoids that dependence.
     */
    public static final int bg_exit = 2131689474;
    public static final int bg_invite_content_img_arrow = 2131689475;
    public static final int bg_invite_popup_send = 2131689476;
    public static final int bg_invite_rule = 2131689477;
    public static final int bg_no_search = 2131689478;
    public static final int bg_no_withdraw_record = 2131689479;
    public static final int bg_nvite_share_bottomfloat = 2131689480;
    public static final int bg_real_name_success = 2131689481;
    public static final int bg_splash_bottom = 2131689482;
    public static final int book2 = 2131689483;
    /**
     * The nineteen numbered cat_ entries are contiguous, so cat_N equals 2131689483 + N for N from
     * 1 to 19: cat_01 is 2131689484 and cat_19 is 2131689502. Code that picks one by adding an
     * index to cat_01 stays correct only within that range. N = 20 would land on cat_aiyo at
     * 2131689503 rather than fail.
     */
    public static final int cat_01 = 2131689484;
    public static final int cat_02 = 2131689485;
    public static final int cat_03 = 2131689486;
    public static final int cat_04 = 2131689487;
    public static final int cat_05 = 2131689488;
    public static final int cat_06 = 2131689489;
    public static final int cat_07 = 2131689490;
    public static final int cat_08 = 2131689491;
    public static final int cat_09 = 2131689492;
    public static final int cat_10 = 2131689493;
    public static final int cat_11 = 2131689494;
    public static final int cat_12 = 2131689495;
    public static final int cat_13 = 2131689496;
    public static final int cat_14 = 2131689497;
    public static final int cat_15 = 2131689498;
    public static final int cat_16 = 2131689499;
    public static final int cat_17 = 2131689500;
    public static final int cat_18 = 2131689501;
    public static final int cat_19 = 2131689502;
    /**
     * The named cat_ entries come after the numbered ones because digits sort before letters. They
     * run from 2131689503 to 2131689539, thirty-seven values, and end just before
     * channel_enter_icon at 2131689540.
     */
    public static final int cat_aiyo = 2131689503;
    public static final int cat_anmo = 2131689504;
    public static final int cat_danding = 2131689505;
    public static final int cat_fadian = 2131689506;
    public static final int cat_ganga = 2131689507;
    public static final int cat_guaiqiao = 2131689508;
    public static final int cat_hahaha = 2131689509;
    public static final int cat_haochide = 2131689510;
    public static final int cat_haoexin = 2131689511;
    public static final int cat_haohaowan = 2131689512;
    public static final int cat_haoshufu = 2131689513;
    public static final int cat_haqian = 2131689514;
    public static final int cat_henkun = 2131689515;
    public static final int cat_jingya = 2131689516;
    public static final int cat_jushou = 2131689517;
    public static final int cat_kanmaoxing = 2131689518;
    public static final int cat_keai = 2131689519;
    public static final int cat_keaima = 2131689520;
    public static final int cat_kunkun = 2131689521;
    public static final int cat_maimeng = 2131689522;
    public static final int cat_meibaiyachi = 2131689523;
    public static final int cat_meitui = 2131689524;
    public static final int cat_nishuosha = 2131689525;
    public static final int cat_no_zhili = 2131689526;
    public static final int cat_nojingshen = 2131689527;
    public static final int cat_nuenuenue = 2131689528;
    public static final int cat_tianjiao = 2131689529;
    public static final int cat_wan = 2131689530;
    public static final int cat_weiqu = 2131689531;
    public static final int cat_xiangchifan = 2131689532;
    public static final int cat_xiongxiong = 2131689533;
    public static final int cat_ymsw = 2131689534;
    public static final int cat_zaiqibuneng = 2131689535;
    public static final int cat_zhanqilai = 2131689536;
    public static final int cat_zheshisha = 2131689537;
    public static final int cat_zhizhang = 2131689538;
    public static final int cat_zoukaifanren = 2131689539;
    public static final int channel_enter_icon = 2131689540;
    /**
     * The two checbox_ states sit on adjacent IDs, 2131689541 for no_selected and 2131689542 for
     * selected. They fall in that order because "n" sorts before "s", not because of any pairing
     * the code enforces.
     */
    public static final int checbox_no_selected = 2131689541;
    public static final int checbox_selected = 2131689542;
    public static final int common_ic_close_pop_task = 2131689543;
    public static final int common_ic_coin_popup = 2131689544;
    /**
     * The demo_ group has six IDs, 2131689545 to 2131689550. The numeric suffixes of demo_item_
     * are part of the names, not offsets. There is no demo_item_2, so demo_item_3 is 2131689549,
     * directly after demo_item_1 at 2131689548, and arithmetic on the suffix would pick the wrong
     * entry.
     */
    public static final int demo_bottom = 2131689545;
    public static final int demo_header = 2131689546;
    public static final int demo_item_0 = 2131689547;
    public static final int demo_item_1 = 2131689548;
    public static final int demo_item_3 = 2131689549;
    public static final int demo_item_4 = 2131689550;
    /**
     * Largest group in the class: the dog_ entries run from 2131689551 to 2131689659, which is 109
     * consecutive IDs in name order. dog_agree is the lowest and dog_zuoxia the highest.
     */
    public static final int dog_agree = 2131689551;
    public static final int dog_aini = 2131689552;
    public static final int dog_angry = 2131689553;
    public static final int dog_aowu = 2131689554;
    public static final int dog_begging = 2131689555;
    public static final int dog_bengdi = 2131689556;
    public static final int dog_benggaogao = 2131689557;
    public static final int dog_bulini = 2131689558;
    public static final int dog_chifan = 2131689559;
    public static final int dog_chilingshi = 2131689560;
    public static final int dog_chuquhai = 2131689561;
    public static final int dog_ciya = 2131689562;
    public static final int dog_cry = 2131689563;
    /**
     * A name that extends another with an underscore sorts directly after it, because the shorter
     * string compares lower. That is why dog_cry at 2131689563 and dog_cry_lying at 2131689564 sit
     * side by side. The same holds for dog_happy and dog_happy_walk at 2131689580 and 2131689581.
     */
    public static final int dog_cry_lying = 2131689564;
    public static final int dog_dance = 2131689565;
    public static final int dog_dikongfeixing = 2131689566;
    public static final int dog_ela = 2131689567;
    public static final int dog_exhausted = 2131689568;
    public static final int dog_fafeng = 2131689569;
    public static final int dog_fangun = 2131689570;
    public static final int dog_fazhan = 2131689571;
    public static final int dog_gaoduixiang = 2131689572;
    public static final int dog_geiwowan = 2131689573;
    public static final int dog_geliahao = 2131689574;
    public static final int dog_guaiqiao = 2131689575;
    public static final int dog_haixiu = 2131689576;
    public static final int dog_halou = 2131689577;
    public static final int dog_handclap = 2131689578;
    public static final int dog_haoqide = 2131689579;
    public static final int dog_happy = 2131689580;
    public static final int dog_happy_walk = 2131689581;
    public static final int dog_haqian = 2131689582;
    public static final int dog_heihei = 2131689583;
    public static final int dog_hi = 2131689584;
    public static final int dog_hi_fence = 2131689585;
    public static final int dog_hungry = 2131689586;
    public static final int dog_jiaoliangsheng = 2131689587;
    public static final int dog_jiaolv = 2131689588;
    public static final int dog_jushou = 2131689589;
    public static final int dog_jushuangshou = 2131689590;
    public static final int dog_kanfengjing = 2131689591;
    public static final int dog_kangk = 2131689592;
    public static final int dog_keai = 2131689593;
    public static final int dog_kuaikanwo = 2131689594;
    public static final int dog_kuaile = 2131689595;
    public static final int dog_kun = 2131689596;
    public static final int dog_kuqi = 2131689597;
    public static final int dog_lachouchou = 2131689598;
    public static final int dog_laiwana = 2131689599;
    public static final int dog_laiwoshenbian = 2131689600;
    public static final int dog_lang = 2131689601;
    public static final int dog_lie = 2131689602;
    public static final int dog_limao = 2131689603;
    public static final int dog_liuwan = 2131689604;
    public static final int dog_lizheng = 2131689605;
    public static final int dog_love = 2131689606;
    public static final int dog_maren = 2131689607;
    public static final int dog_meichibao = 2131689608;
    public static final int dog_nichousha = 2131689609;
    public static final int dog_nifan = 2131689610;
    public static final int dog_nishuosha = 2131689611;
    public static final int dog_no = 2131689612;
    public static final int dog_paipai = 2131689613;
    public static final int dog_paxia = 2131689614;
    public static final int dog_pengyou = 2131689615;
    public static final int dog_pet = 2131689616;
    public static final int dog_pua = 2131689617;
    public static final int dog_pudao = 2131689618;
    public static final int dog_qifei = 2131689619;
    public static final int dog_qinjiao = 2131689620;
    public static final int dog_qinqin = 2131689621;
    public static final int dog_qisiren = 2131689622;
    public static final int dog_qitao = 2131689623;
    public static final int dog_qiuaiai = 2131689624;
    public static final int dog_qiumomo = 2131689625;
    public static final int dog_raise_hand = 2131689626;
    public static final int dog_renbuliao = 2131689627;
    public static final int dog_sad = 2131689628;
    public static final int dog_scared = 2131689629;
    public static final int dog_scratch = 2131689630;
    public static final int dog_shengqi = 2131689631;
    public static final int dog_shuai = 2131689632;
    public static final int dog_shy = 2131689633;
    public static final int dog_sijiaochaotian = 2131689634;
    public static final int dog_soft_angry = 2131689635;
    /**
     * Pairs such as dog_soft_angry and dog_super_angry are not adjacent: dog_startle at 2131689637
     * sits between them, because "sta" sorts between "sof" and "sup". Name similarity says nothing
     * about how close two IDs are.
     */
    public static final int dog_soft_begging = 2131689636;
    public static final int dog_startle = 2131689637;
    public static final int dog_super_angry = 2131689638;
    public static final int dog_tangku = 2131689639;
    public static final int dog_tangping = 2131689640;
    public static final int dog_tongyi = 2131689641;
    public static final int dog_wanqiu = 2131689642;
    public static final int dog_weiqu = 2131689643;
    public static final int dog_wenwojiao = 2131689644;
    public static final int dog_wonder = 2131689645;
    public static final int dog_woshou = 2131689646;
    public static final int dog_wow = 2131689647;
    public static final int dog_wozaizhe = 2131689648;
    public static final int dog_wugu = 2131689649;
    public static final int dog_xiangchisu = 2131689650;
    public static final int dog_xianiaol = 2131689651;
    public static final int dog_yateng = 2131689652;
    public static final int dog_yeah = 2131689653;
    public static final int dog_yes = 2131689654;
    public static final int dog_yiqiwan = 2131689655;
    public static final int dog_zhangdazui = 2131689656;
    public static final int dog_zhuangsha = 2131689657;
    public static final int dog_zuichan = 2131689658;
    public static final int dog_zuoxia = 2131689659;
    /**
     * The entries from drama_expand_arrow through home_icon_search are single resources rather
     * than series. Each still takes exactly the next ID, for instance gift at 2131689664 and
     * goback at 2131689666, with global_ic_help between them at 2131689665.
     */
    public static final int drama_expand_arrow = 2131689660;
    public static final int draw_white = 2131689661;
    public static final int float_bg_bottombtn = 2131689662;
    public static final int fox_ad_btn_back_normal = 2131689663;
    public static final int gift = 2131689664;
    public static final int global_ic_help = 2131689665;
    public static final int goback = 2131689666;
    public static final int gold_icon = 2131689667;
    public static final int heart_icon = 2131689668;
    public static final int home_icon_floatwd = 2131689669;
    public static final int home_icon_search = 2131689670;
    public static final int ic_ad_close = 2131689671;
    public static final int ic_close_black = 2131689672;
    public static final int ic_dialog_close = 2131689673;
    /**
     * Like every field here, this is a plain int. The Java type system does not tie it to the
     * mipmap kind, so passing it where another kind of resource ID is expected still compiles.
     */
    public static final int ic_launcher = 2131689674;
    public static final int ic_triangle = 2131689675;
    public static final int ic_withdraw_video = 2131689676;
    /**
     * The icon_ group spans 2131689677 to 2131689781, 105 IDs. A numbered variant such as
     * icon_about_2 directly follows its base name, 2131689677 then 2131689678, but the suffix does
     * not encode an offset: icon_help_2 at 2131689705 is followed by icon_help_4 at 2131689706.
     */
    public static final int icon_about = 2131689677;
    public static final int icon_about_2 = 2131689678;
    public static final int icon_ad_play = 2131689679;
    public static final int icon_add = 2131689680;
    public static final int icon_arrows_right = 2131689681;
    public static final int icon_back = 2131689682;
    public static final int icon_back_2 = 2131689683;
    public static final int icon_buy_close = 2131689684;
    public static final int icon_check_update = 2131689685;
    public static final int icon_checkbox_fa9d3b_selected = 2131689686;
    public static final int icon_checkbox_yellow_no_selected = 2131689687;
    public static final int icon_checkbox_yellow_selected = 2131689688;
    public static final int icon_clear_cache = 2131689689;
    public static final int icon_close = 2131689690;
    public static final int icon_close_2 = 2131689691;
    public static final int icon_delete_2 = 2131689692;
    public static final int icon_delete_account = 2131689693;
    public static final int icon_dialog_close = 2131689694;
    public static final int icon_discount_arrow = 2131689695;
    public static final int icon_discount_circle = 2131689696;
    public static final int icon_drama_viewed = 2131689697;
    public static final int icon_exchange = 2131689698;
    public static final int icon_fanyi_gou = 2131689699;
    public static final int icon_fanyi_mao = 2131689700;
    public static final int icon_fanyi_ren = 2131689701;
    public static final int icon_feed_back = 2131689702;
    public static final int icon_guaduan = 2131689703;
    public static final int icon_help = 2131689704;
    public static final int icon_help_2 = 2131689705;
    public static final int icon_help_4 = 2131689706;
    public static final int icon_history = 2131689707;
    public static final int icon_huatong = 2131689708;
    public static final int icon_invite_arrow = 2131689709;
    public static final int icon_invite_back = 2131689710;
    public static final int icon_invite_share_wechat = 2131689711;
    public static final int icon_jianghua = 2131689712;
    public static final int icon_jiaohuan = 2131689713;
    public static final int icon_jietong = 2131689714;
    public static final int icon_like = 2131689715;
    public static final int icon_loading = 2131689716;
    public static final int icon_login_no_selected = 2131689717;
    public static final int icon_login_out = 2131689718;
    public static final int icon_login_selected = 2131689719;
    public static final int icon_lukou = 2131689720;
    public static final int icon_message = 2131689721;
    public static final int icon_more = 2131689722;
    public static final int icon_my_go = 2131689723;
    public static final int icon_my_head = 2131689724;
    public static final int icon_new_person_top_shape = 2131689725;
    public static final int icon_new_person_top_shape_open = 2131689726;
    public static final int icon_no_network = 2131689727;
    public static final int icon_page_load_empty = 2131689728;
    public static final int icon_page_load_error = 2131689729;
    public static final int icon_pay_no_selected = 2131689730;
    public static final int icon_pay_selected = 2131689731;
    public static final int icon_permission_calendar = 2131689732;
    public static final int icon_permission_file = 2131689733;
    public static final int icon_permission_location = 2131689734;
    public static final int icon_permission_luyin = 2131689735;
    public static final int icon_permission_phone = 2131689736;
    public static final int icon_play_video = 2131689737;
    public static final int icon_pop_draw_cashgift = 2131689738;
    public static final int icon_privacy_policy = 2131689739;
    public static final int icon_private_manage = 2131689740;
    public static final int icon_red_warning = 2131689741;
    public static final int icon_refresh = 2131689742;
    public static final int icon_search = 2131689743;
    public static final int icon_search_drama = 2131689744;
    public static final int icon_search_no_result = 2131689745;
    public static final int icon_setting = 2131689746;
    public static final int icon_share = 2131689747;
    public static final int icon_share_2 = 2131689748;
    public static final int icon_small_close = 2131689749;
    public static final int icon_small_daohang = 2131689750;
    public static final int icon_small_search = 2131689751;
    public static final int icon_star_top_left = 2131689752;
    public static final int icon_star_top_right = 2131689753;
    /**
     * The icon_tab_ entries occupy eight consecutive values, 2131689754 to 2131689761. They are
     * still ordered by full name, so a list built by walking these values is alphabetical, not in
     * any display order.
     */
    public static final int icon_tab_cat = 2131689754;
    public static final int icon_tab_dog = 2131689755;
    public static final int icon_tab_history = 2131689756;
    public static final int icon_tab_jiaoliu = 2131689757;
    public static final int icon_tab_map = 2131689758;
    public static final int icon_tab_shiping = 2131689759;
    public static final int icon_tab_vip = 2131689760;
    public static final int icon_tab_xunlian = 2131689761;
    public static final int icon_toast_error = 2131689762;
    public static final int icon_toast_success = 2131689763;
    public static final int icon_unlike = 2131689764;
    public static final int icon_user_policy = 2131689765;
    public static final int icon_video_user_head = 2131689766;
    public static final int icon_vip_3 = 2131689767;
    public static final int icon_vip_buy_withdraw = 2131689768;
    public static final int icon_vip_fast = 2131689769;
    public static final int icon_vip_no_ad = 2131689770;
    public static final int icon_vip_white = 2131689771;
    public static final int icon_voiced_off_light = 2131689772;
    public static final int icon_voiced_on_light = 2131689773;
    public static final int icon_warn = 2131689774;
    public static final int icon_wechat_logo = 2131689775;
    public static final int icon_wenhao = 2131689776;
    public static final int icon_withdraw_arrow = 2131689777;
    public static final int icon_withdraw_bg = 2131689778;
    public static final int icon_withdraw_img_cat = 2131689779;
    public static final int icon_wx_1 = 2131689780;
    public static final int icon_wx_login = 2131689781;
    /**
     * The img_ group covers 2131689782 to 2131689804, twenty-three IDs. Base and _dark variants
     * land on adjacent values, for example img_error at 2131689793 and img_error_dark at
     * 2131689794. That follows only from sort order, so the same pattern does not hold for names
     * that sort differently.
     */
    public static final int img_cat_baise = 2131689782;
    public static final int img_cat_food = 2131689783;
    public static final int img_cat_mo = 2131689784;
    public static final int img_cat_zhua = 2131689785;
    public static final int img_daha = 2131689786;
    public static final int img_dog_food = 2131689787;
    public static final int img_dog_jiao = 2131689788;
    public static final int img_dog_kanshu = 2131689789;
    public static final int img_dog_wan = 2131689790;
    public static final int img_dog_xiaoha = 2131689791;
    public static final int img_dog_yaoren = 2131689792;
    public static final int img_error = 2131689793;
    public static final int img_error_dark = 2131689794;
    public static final int img_finish = 2131689795;
    public static final int img_finish_dark = 2131689796;
    public static final int img_jingmao = 2131689797;
    public static final int img_notification_shadow = 2131689798;
    public static final int img_notification_shadow_ios = 2131689799;
    public static final int img_play_bg = 2131689800;
    public static final int img_protect = 2131689801;
    public static final int img_qiehuan_shexiangtou = 2131689802;
    public static final int img_warning = 2131689803;
    public static final int img_warning_dark = 2131689804;
    /**
     * Each field here is a constant variable with a literal initializer, so Java accepts it as a
     * switch case label. Two labels from this class can never collide, because no value repeats.
     */
    public static final int like = 2131689805;
    public static final int live_loading = 2131689806;
    public static final int live_loading_cancel = 2131689807;
    public static final int lock = 2131689808;
    public static final int msg_icon = 2131689809;
    public static final int my_login_wechat = 2131689810;
    public static final int nav_btn_add = 2131689811;
    public static final int nav_btn_back_black_normal = 2131689812;
    public static final int notice_btn_close = 2131689813;
    public static final int play = 2131689814;
    public static final int play_btn = 2131689815;
    public static final int play_icon = 2131689816;
    public static final int pop_homedraw_ic_prize = 2131689817;
    public static final int popup_signin_ic_draw_white = 2131689818;
    public static final int redpacket_icon_lightcycle = 2131689819;
    public static final int screen_bg = 2131689820;
    public static final int selectadd = 2131689821;
    public static final int selectsns = 2131689822;
    public static final int send = 2131689823;
    /**
     * The tab_ entries run from 2131689824 to 2131689836, thirteen IDs. tab_child sorts before the
     * tab_ic_ names because "c" precedes "i", and tab_ic_chat_find_select takes the value right
     * after tab_ic_chat_find.
     */
    public static final int tab_child = 2131689824;
    public static final int tab_ic_backtop = 2131689825;
    public static final int tab_ic_chat_find = 2131689826;
    public static final int tab_ic_chat_find_select = 2131689827;
    public static final int tab_icon_answer_normal = 2131689828;
    public static final int tab_icon_chat = 2131689829;
    public static final int tab_icon_game = 2131689830;
    public static final int tab_icon_mine = 2131689831;
    public static final int tab_icon_raffle_normal = 2131689832;
    public static final int tab_icon_redpacket_normal = 2131689833;
    public static final int tab_icon_video = 2131689834;
    public static final int tab_icon_video2 = 2131689835;
    public static final int tab_icon_wallet = 2131689836;
    public static final int task_img_titlebg = 2131689837;
    public static final int tiktok = 2131689838;
    public static final int toolbar_ic_close = 2131689839;
    public static final int universal_icon_close_black_l_normal = 2131689840;
    public static final int unsend = 2131689841;
    /**
     * video and video3 are adjacent, 2131689842 and 2131689843, because a name sorts before any
     * longer name that extends it. The same rule places video3 ahead of wechat.
     */
    public static final int video = 2131689842;
    public static final int video3 = 2131689843;
    public static final int wechat = 2131689844;
    public static final int withdraw_icon_weixin = 2131689845;
    public static final int withdraw_img_seal = 2131689846;
    public static final int wxpay = 2131689847;
    /**
     * Last entry and highest value. 2131689848 is 376 above a42, which matches its position in the
     * list and confirms that the 377 IDs run without a gap.
     */
    public static final int xupdate_bg_app_top = 2131689848;
}
