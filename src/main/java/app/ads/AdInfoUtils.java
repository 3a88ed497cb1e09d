package app.ads;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.google.gson.Gson;
import com.obbevel.mygold.ad.BaseAdInfo;
import com.obbevel.mygold.utils.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdInfoUtils {
    public static String toErrorJson(String errorCode, String errorMsg, String adunitFormat, String adunitId){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("adunit_id", adunitId);
        hashMap.put("adunit_format", adunitFormat);
        hashMap.put("errorCode", errorCode);
        hashMap.put("errorMsg", errorMsg);
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }
    /**
     * Reads the cached ad info for this unit type. Entries whose seconds timestamp is more than
     * 86400 s (24 h) old are deleted, and null is returned.
     */
    public static BaseAdInfo loadAdInfo(int unitType) {
        MMKV mmkVWithID = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        final BaseAdInfo cachedInfo = mmkVWithID.decodeParcelable("ad_info_" + unitType, BaseAdInfo.class);
        if (cachedInfo != null) {
            if ((System.currentTimeMillis() / 1000) - cachedInfo.timestamp  > 24 * 60 * 60) {
                mmkVWithID.remove("ad_info_" + unitType);
                return null;
            }
        }
        return cachedInfo;
    }

    /**
     * Maps SDK names to a network code by substring, tested in the order ks, gdt, pangle, baidu. A
     * non-numeric sdkname with no match returns 10 at once. A numeric or empty sdkname falls
     * through to csdk_name.
     */
    public static int getSdkType(String sdkname ,String csdk_name){
        if (!TextUtils.isEmpty(sdkname)) {
            if (sdkname.contains("ks")) {
                return 3;
            } else if (sdkname.contains("gdt")) {
                return 2;
            } else if (sdkname.contains("pangle")) {
                return 1;
            } else if (sdkname.contains("baidu")) {
                return 9;
            }
            if (!isNumeric(sdkname)) {
                return 10;
            }
        }
        if (!TextUtils.isEmpty(csdk_name)) {
            if (csdk_name.contains("ks")) {
                return 3;
            } else if (csdk_name.contains("gdt")) {
                return 2;
            } else if (csdk_name.contains("pangle")) {
                return 1;
            } else if (csdk_name.contains("baidu")) {
                return 9;
            }
        }
        return 10;
    }

    public static LinkedHashMap<String, Object> getBiddingFailParams(AdSession session, int price){
        // Null when the session or its ecpm info is missing. price is only logged and is never put
        // in the map.
        if(session != null && session.getEcpmInfo() !=null){
            MediationAdEcpmInfo info = session.getEcpmInfo();
            LogUtils.info("xxq","getBaiduBiddingFail: price = " + price + "  info.cpm = " + info.getEcpm());
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("ecpm", info.getEcpm());
            hashMap.put("adn", getSdkType(info.getSdkName(), info.getCustomSdkName()));
            hashMap.put("ad_time", session.timestamp);
            hashMap.put("bid_t", info.getReqBiddingType());
            // Every loss notice carries the same fixed reason code.
            hashMap.put("reason", "203");
            LogUtils.info("xxq","getBaiduBiddingFail: hashMap = " + hashMap.toString());
            return hashMap;
        }
        return null;
    }
    public static LinkedHashMap<String, Object> getBiddingSuccessParams(AdSession session, int price){
        if(session != null && session.getEcpmInfo() !=null){
            MediationAdEcpmInfo info = session.getEcpmInfo();
            LogUtils.info("xxq","getBaiduBiddingSuccess: price = " + price + "  info.cpm = " + info.getEcpm());
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("ad_time", session.timestamp);
            return hashMap;
        }
        return null;
    }

    public static RequestParameters.Builder buildRequestParameters(int unitType){
        RequestParameters.Builder parameters = new RequestParameters.Builder();
        BaseAdInfo adInfo = AdInfoUtils.loadAdInfo(unitType);
        if (adInfo != null) {
            // These codes differ from getSdkType: ks 4, gdt 3, pangle 1, baidu 2, anything else 5.
            int sdktype = 5;
            if (!TextUtils.isEmpty(adInfo.sdkName)) {
                if (adInfo.sdkName.contains("ks")) {
                    sdktype = 4;
                } else if (adInfo.sdkName.contains("gdt")) {
                    sdktype = 3;
                } else if (adInfo.sdkName.contains("pangle")) {
                    sdktype = 1;
                } else if (adInfo.sdkName.contains("baidu")) {
                    sdktype = 2;
                }
            }
            parameters.addCustExt("A", ""+sdktype);
            parameters.addCustExt("B", adInfo.ecpm);
            parameters.addCustExt("S", "" + (adInfo.reachedStage2 ? 1 : 0));
            parameters.addCustExt("D", "" + (adInfo.reachedStage3 ? 1 : 0));
            parameters.addCustExt("H", "2");
            parameters.addCustExt("J", "" + adInfo.timestamp);
            parameters.addCustExt("K", adInfo.tag);
        }
        LogUtils.info("xxq", "getBaiduRequestParameters:parameters =  "+parameters.toString());
        return parameters;
    }
    /**
     * 识别字符串是否为数字
     */
    public static boolean isNumeric(String str){
        // The pattern accepts zero digits, so an empty string counts as numeric. A null input
        // throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
    public static void saveAdInfo(MediationAdEcpmInfo showEcpm, int unitType, int extra, AdSession session) {
        if (showEcpm == null) return;
        BaseAdInfo oldInfo = loadAdInfo(unitType);
        if (oldInfo == null) {
            oldInfo = new BaseAdInfo();
        }
        // A different slot id discards the old record, so stage flags never carry over from
        // another slot.
        if (!TextUtils.equals(oldInfo.slotId, showEcpm.getSlotId())) {
            oldInfo = new BaseAdInfo();
        }
        // Numeric or empty SDK names give way to the custom SDK name, the same rule getSdkType
        // applies.
        if (!TextUtils.isEmpty(showEcpm.getSdkName()) && !isNumeric(showEcpm.getSdkName())) {
            oldInfo.sdkName = showEcpm.getSdkName();
        } else {
            oldInfo.sdkName = showEcpm.getCustomSdkName();
        }
        oldInfo.slotId = showEcpm.getSlotId();
        oldInfo.ecpm = showEcpm.getEcpm();
        oldInfo.unitType = unitType;
        oldInfo.biddingType = showEcpm.getReqBiddingType();
        // Only extra 1 restamps the record, and that timestamp drives the 24-hour expiry in
        // loadAdInfo. Extra 2 and 3 only raise stage flags.
        if (extra == 1) {
            oldInfo.reachedStage2 = false;
            oldInfo.reachedStage3 = false;
            oldInfo.timestamp = System.currentTimeMillis() / 1000;
        } else if (extra == 2) {
            oldInfo.reachedStage2 = true;
        } else if (extra == 3) {
            oldInfo.reachedStage2 = true;
            oldInfo.reachedStage3 = true;
        }
        // A null session stores an empty tag rather than null.
        oldInfo.tag = session != null ? session.tag : "";
        MMKV mmkVWithID = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        mmkVWithID.encode("ad_info_" + unitType, oldInfo);
    }

    public static String toReportJson(MediationAdEcpmInfo info, String adunitFormat, String adunitId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (info != null) {
            hashMap.put("id", info.getRequestId());
            hashMap.put("source_id", info.getSlotId());
            try {
                // The ecpm is divided by 100, so "1250" gives 12.5. An empty ecpm gives 0.
                // Unparseable text leaves adsource_price out of the map.
                double price=Float.parseFloat(!TextUtils.isEmpty(info.getEcpm()) ? info.getEcpm() : "0")/100.0;
                hashMap.put("adsource_price", price);
            } catch (NumberFormatException e) {
            }
            hashMap.put("ecpm_level", info.getLevelTag());
            hashMap.put("cpm", info.getEcpm());
            hashMap.put("bidding_type", info.getReqBiddingType());
            hashMap.put("error", info.getErrorMsg());
            hashMap.put("sdk", info.getSdkName());
            hashMap.put("csdk", info.getCustomSdkName());
            hashMap.put("rit_type", info.getRitType());
            hashMap.put("subRitType", info.getSubRitType());
            hashMap.put("segment_id", info.getSegmentId());
            hashMap.put("channel", info.getChannel());
            hashMap.put("sub_channel", info.getSubChannel());
            hashMap.put("scenario_id", info.getScenarioId());
        }
        hashMap.put("adunit_id", adunitId);
        hashMap.put("adunit_format", adunitFormat);
        Gson gson = new Gson();
        return gson.toJson(hashMap);
    }
}
