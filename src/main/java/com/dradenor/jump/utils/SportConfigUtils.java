/*
 * Reads feature flags and numeric settings from AB test items, fetched by key from
 * AbTestClient.builder. Some of them are combined with the sport name from SportRouteHelper or
 * with a caller's identity type. JSON values are parsed with org.json, and several settings apply
 * only when the identity type appears in a comma-separated type list. A missing item yields false,
 * 0 or a disabled default. Most exceptions, such as malformed item JSON, are rethrown unchanged
 * through sneakyThrow; only the energy list parse in getEnergyModel is caught and turned into a
 * disabled result.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.common.utils.NumberParser;
import com.google.gson.reflect.TypeToken;
import com.homework.abtest.AbTestClient;
import com.homework.abtest.model.ABItemBean;
import com.dradenor.json.JsonParser;
import com.dradenor.jump.router.SportRouteHelper;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * 跳绳配置工具类
 */
public final class SportConfigUtils {

    public static final SportConfigUtils INSTANCE = new SportConfigUtils();

    private SportConfigUtils() {
    }

    /**
     * getSportName() 为 huawei、1000814 或 update 时由 AB 实验 HWOrientationDetect 决定，否则为 true
     */
    public final boolean isHuaweiOrientationEnabled() {
        // Sport names outside the three listed return true at once. For those three, a missing
        // item gives false, and the value counts only if it equals "true" ignoring case, so "1"
        // gives false. Each comparison calls getSportName, and with it the provider lookup, again.
        boolean z = false;
        if (!Intrinsics.areEqual((Object) "huawei", (Object) SportRouteHelper.INSTANCE.getSportName()) && !Intrinsics.areEqual((Object) "1000814", (Object) SportRouteHelper.INSTANCE.getSportName()) && !Intrinsics.areEqual((Object) "update", (Object) SportRouteHelper.INSTANCE.getSportName())) {
            z = true;
        } else {
            ABItemBean item = AbTestClient.builder.getItem("HWOrientationDetect");
            if (item != null) {
                String value = item.getValue();
                z = Boolean.parseBoolean(value);
            }
        }
        return z;
    }

    /**
     * getSportName() 为 huawei 时由 AB 实验 HWOrientationDetect 决定，否则为 true
     */
    public final boolean isHuaweiOrientationDefault() {
        if (!Intrinsics.areEqual((Object) "huawei", (Object) SportRouteHelper.INSTANCE.getSportName())) {
            return true;
        }
        ABItemBean item = AbTestClient.builder.getItem("HWOrientationDetect");
        if (item != null) {
            String value = item.getValue();
            return Boolean.parseBoolean(value);
        }
        return false;
    }

    /**
     * AB 实验 rxswitch 的 interval，type 中不含该类型时为 0
     */
    public final int getRestInterval(int identityType) {
        try {
            ABItemBean item = AbTestClient.builder.getItem("rxswitch");
            if (item != null) {
                JSONObject jSONObject = new JSONObject(item.getValue());
                int interval = NumberParser.parseIntSafe(jSONObject.optString("interval"));
                // A zero interval returns early, so the type list matters only when an interval is
                // set.
                if (interval == 0) {
                    return 0;
                }
                String optString = jSONObject.optString("type");
                String str = optString;
                Object matchedType = null;
                // optString gives an empty string for a missing key; it is turned into null here,
                // and the method ends with 0.
                if (!(((CharSequence) str).length() > 0)) {
                    str = null;
                }
                // Entries are matched by exact string equality with no trimming. Type "1,3" with
                // identity 3 returns the interval, but "1, 3" does not, because the entry is " 3".
                List types = str != null ? StringsKt.split((CharSequence) str, new String[]{","}, false, 0) : null;
                if (types != null) {
                    Iterator it = types.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Object next = it.next();
                        if (Intrinsics.areEqual((Object) (String) next, (Object) String.valueOf(identityType))) {
                            matchedType = next;
                            break;
                        }
                    }
                    CharSequence charSequence = (CharSequence) ((String) matchedType);
                    // Only a found, non-empty entry returns the interval; identity types absent
                    // from the list get 0.
                    return !(charSequence == null || charSequence.length() == 0) ? interval : 0;
                }
            }
            return 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 按 AB 实验 energytime 获取能量配置
     */
    public final EnergyModel getEnergyModel(int identityType, int energy) {
        try {
            // Identity types that SportTypeUtils reports as a pair or sub type skip the experiment
            // and get the disabled default of 50, 10, 5.
            if (!SportTypeUtils.isPairType(identityType) && !SportTypeUtils.isSubType(identityType)) {
                // Fallback values, returned with enabled false whenever no list entry matches.
                int startTime = 50;
                int duration = 10;
                int number = 5;
                ABItemBean item = AbTestClient.builder.getItem("energytime");
                EnergyModel model;
                if (item != null) {
                    JSONObject jSONObject = new JSONObject(item.getValue());
                    boolean enabled;
                    // A switch of 0 disables energy and keeps the default values.
                    if (NumberParser.parseIntSafe(jSONObject.optString("energySwitch")) != 0) {
                        String str = jSONObject.optString("energyList");
                        CharSequence charSequence = (CharSequence) str;
                        enabled = true;
                        if (!(charSequence == null || charSequence.length() == 0)) {
                            try {
                                // Parses the list into EnergyModel objects, using the type token
                                // declared at the end of this class.
                                List<EnergyModel> list = (List<EnergyModel>) JsonParser.fromJson(str, new EnergyListTypeToken().getType());
                                boolean matched = false;
                                if (list != null) {
                                    // Entries are tried in list order. The first one whose hitType
                                    // list contains the identity type and whose startTime plus
                                    // duration is at most energy wins. For example, an entry with
                                    // startTime 30 and duration 20 matches for energy 60, but for
                                    // energy 45 it is skipped and later entries are tried.
                                    for (EnergyModel energyModel : list) {
                                        String hitType = energyModel.getHitType();
                                        Object matchedType = null;
                                        List<String> types = (((CharSequence) hitType).length() > 0 ? 1 : 0) != 0 ? StringsKt.split((CharSequence) hitType, new String[]{","}, false, 0) : null;
                                        if (types != null) {
                                            Iterator<String> it = types.iterator();
                                            while (true) {
                                                if (!it.hasNext()) {
                                                    break;
                                                }
                                                String next = it.next();
                                                if (Intrinsics.areEqual((Object) next, (Object) String.valueOf(identityType))) {
                                                    matchedType = next;
                                                    break;
                                                }
                                            }
                                            CharSequence charSequence2 = (CharSequence) ((String) matchedType);
                                            if (!(charSequence2 == null || charSequence2.length() == 0)
                                                    && energyModel.getStartTime() + energyModel.getDuration() <= energy) {
                                                startTime = energyModel.getStartTime();
                                                duration = energyModel.getDuration();
                                                number = energyModel.getNumber();
                                                matched = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // With no winning entry the result is disabled but still carries
                                // the defaults.
                                if (!matched) {
                                    enabled = false;
                                }
                            } catch (Throwable th) {
                                // 解析或读取失败时不开启
                                enabled = false;
                            }
                        } else {
                            enabled = false;
                        }
                    } else {
                        enabled = false;
                    }
                    model = new EnergyModel(enabled, "", startTime, duration, number);
                } else {
                    model = new EnergyModel(false, "", 50, 10, 5);
                }
                return model;
            }
            return new EnergyModel(false, "", 50, 10, 5);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * AB 实验 pointSwitch 的 showIcon 是否对该类型开启
     */
    public final boolean isPointIconShown(int identityType) {
        try {
            // optInt falls back to 0 for a missing showIcon. A non-zero value is kept only when
            // the identity type is an exact entry in type, using the same splitting and matching
            // as getRestInterval.
            ABItemBean item = AbTestClient.builder.getItem("pointSwitch");
            int showIcon = 0;
            if (item != null) {
                JSONObject jSONObject = new JSONObject(item.getValue());
                showIcon = jSONObject.optInt("showIcon", 0);
                if (showIcon != 0) {
                    String optString = jSONObject.optString("type");
                    String str = optString;
                    Object matchedType = null;
                    if (!(((CharSequence) str).length() > 0)) {
                        str = null;
                    }
                    List types = str != null ? StringsKt.split((CharSequence) str, new String[]{","}, false, 0) : null;
                    if (types != null) {
                        Iterator it = types.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Object next = it.next();
                            if (Intrinsics.areEqual((Object) (String) next, (Object) String.valueOf(identityType))) {
                                matchedType = next;
                                break;
                            }
                        }
                        CharSequence charSequence = (CharSequence) ((String) matchedType);
                        if (charSequence == null || charSequence.length() == 0) {
                            showIcon = 0;
                        }
                    } else {
                        showIcon = 0;
                    }
                }
            }
            return showIcon != 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 是否有组间休息
     */
    public final boolean hasRestInterval(int identityType) {
        // True exactly when getRestInterval returns non-zero, so it shares that method's type
        // matching and exception behaviour.
        return getRestInterval(identityType) != 0;
    }

    /**
     * 跳绳脚底特效是否开启
     */
    public final boolean isJumpRopeFootEffectOn() {
        boolean z;
        // Only a value equal to "true", ignoring case, turns the effect on, and a missing item
        // gives false. isRecVideoOn uses the same rule.
        ABItemBean item = AbTestClient.builder.getItem("JumpRopeFootEffectSwitch");
        if (item != null) {
            z = Boolean.parseBoolean(item.getValue());
        } else {
            z = false;
        }
        return z;
    }

    /**
     * AB 实验 propicon 是否为 1
     */
    public final boolean isProIconOn() {
        boolean z;
        // Requires the exact string "1"; values such as "true" or " 1" give false. isXpSwitchOn
        // follows the same rule.
        ABItemBean item = AbTestClient.builder.getItem("propicon");
        if (item != null) {
            z = Intrinsics.areEqual((Object) item.getValue(), (Object) "1");
        } else {
            z = false;
        }
        return z;
    }

    /**
     * 录制视频是否开启
     */
    public final boolean isRecVideoOn() {
        boolean z;
        ABItemBean item = AbTestClient.builder.getItem("JUMP_REC_VIDEO_SWITCH");
        if (item != null) {
            z = Boolean.parseBoolean(item.getValue());
        } else {
            z = false;
        }
        return z;
    }

    /**
     * AB 实验 xpswitch 是否为 1
     */
    public final boolean isXpSwitchOn() {
        boolean z;
        ABItemBean item = AbTestClient.builder.getItem("xpswitch");
        if (item != null) {
            z = Intrinsics.areEqual((Object) item.getValue(), (Object) "1");
        } else {
            z = false;
        }
        return z;
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Subclassing TypeToken keeps the List<? extends EnergyModel> type argument available at
     * runtime; getType() passes it to JsonParser.fromJson.
     */
    public static final class EnergyListTypeToken extends TypeToken<List<? extends EnergyModel>> {
        EnergyListTypeToken() {
        }
    }
}
