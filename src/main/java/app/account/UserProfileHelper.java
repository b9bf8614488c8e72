/*
 * Profile rules that read the user cached in UserManager: isProfileComplete is true only when
 * eight fields are filled and none holds a placeholder value. tagIconRes maps a tag code to a
 * badge drawable, and cachedTag holds one tag string in static, process-wide state without
 * synchronization.
 */
package app.account;

import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.app_login.R;

/**
 * 用户资料业务规则（业务层）：
 * - 标签 code → drawable mapping
 * - 头像/昵称/简介等是否完整的判定
 * - 用户标签缓存
 */
public class UserProfileHelper {

    /**
     * Starts empty; setCachedTag stores whatever it is given, including null.
     */
    private static String cachedTag = "";

    /** 用户标签 code 对应的徽标资源 */
    public static int tagIconRes(String tag) {
        if ("special".equals(tag)) {
            return R.drawable.head_tag_special;
        } else if ("vip".equals(tag)) {
            return R.drawable.head_tag_vip;
        } else if ("official".equals(tag)) {
            return R.drawable.head_tag_official;
        }
        // Unknown or null tags return 0, so callers must treat 0 as having no badge.
        return 0;
    }

    /** 判断用户资料是否完整（头像、昵称、简介、性别、生日、城市、职业、学历均不为空）。 */
    public static boolean isProfileComplete() {
        UserBeanV1 userBean = null;
        try {
            userBean = UserManager.getInstance().getUserBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userBean == null) return false;
        // An avatar URL ending in user-bg.png is treated as the unset default.
        if (StringUtils.isEmpty(userBean.getAvatarUrl())
                || userBean.getAvatarUrl().endsWith("user-bg.png")) return false;
        // An 11-character nickname containing **** has the shape maskPhone produces from an
        // 11-digit phone, so it counts as unset.
        if (StringUtils.isEmpty(userBean.getNickName())
                || (userBean.getNickName().length() == 11 && userBean.getNickName().contains("****"))) return false;
        if (StringUtils.isEmpty(userBean.getIntroduction())) return false;
        if (StringUtils.isEmpty(userBean.getGender())) return false;
        // A birthday of "0" counts as missing.
        if (StringUtils.isEmpty(userBean.getDateBirth()) || "0".equals(userBean.getDateBirth())) return false;
        if (StringUtils.isEmpty(userBean.getAddressCityDesc())) return false;
        if (StringUtils.isEmpty(userBean.getIndustry())) return false;
        if (StringUtils.isEmpty(userBean.getEducation())) return false;
        return true;
    }

    public static String getCachedTag() { return cachedTag; }
    public static void setCachedTag(String tag) { cachedTag = tag; }
}
