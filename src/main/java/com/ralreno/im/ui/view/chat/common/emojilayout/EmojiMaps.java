/*
 * Holds the static registry of emoji groups, each mapping a bracketed text key to the image
 * resource drawn in its place. The static block fills two ordered maps and registers them under
 * the EmojiTypes names. EmojiFragment reads a group to build its grid, and EmojiSpans reads groups
 * to turn keys in text into images. Because the block runs on the first use of the class, groups
 * is filled before any caller can read it.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import com.ralreno.im.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class EmojiMaps {

    /**
     * A TreeMap keeps group names in sorted order. The map is public, static and mutable, so
     * anything put here is seen by every picker page and every span lookup.
     */
    public static TreeMap<String, Map<String, Integer>> groups = new TreeMap<>();

    static{
        // A LinkedHashMap keeps insertion order, which becomes the cell order in the picker grid.
        // Moving a put line moves that emoji's cell.
        LinkedHashMap<String, Integer> circleEmoji = new LinkedHashMap<>();

        // Every key must be brackets around CJK ideographs or word characters. That is the only
        // form EmojiSpans.buildEmojiText finds in text, and a key of any other form is inserted
        // but never drawn as an image. Putting a key that is already present replaces its id but
        // keeps its first position.
        circleEmoji.put("[微笑]",R.mipmap.png_chat_emoji_weixiao);
        circleEmoji.put("[撇嘴]",R.mipmap.png_chat_emoji_piezui);
        circleEmoji.put("[色]",R.mipmap.png_chat_emoji_se);
        circleEmoji.put("[发呆]",R.mipmap.png_chat_emoji_fadai);
        circleEmoji.put("[得意]",R.mipmap.png_chat_emoji_deyi);
        circleEmoji.put("[流泪]",R.mipmap.png_chat_emoji_liulei);
        circleEmoji.put("[害羞]",R.mipmap.png_chat_emoji_haixiu);
        circleEmoji.put("[闭嘴]",R.mipmap.png_chat_emoji_bizui);
        circleEmoji.put("[大哭]",R.mipmap.png_chat_emoji_daku);
        circleEmoji.put("[尴尬]",R.mipmap.png_chat_emoji_gangga);
        circleEmoji.put("[怒]",R.mipmap.png_chat_emoji_nu);
        circleEmoji.put("[调皮]",R.mipmap.png_chat_emoji_tiaopi);
        circleEmoji.put("[龇牙]",R.mipmap.png_chat_emoji_ciya);
        circleEmoji.put("[惊讶]",R.mipmap.png_chat_emoji_jingya);
        circleEmoji.put("[难过]",R.mipmap.png_chat_emoji_nanguo);
        circleEmoji.put("[酷]",R.mipmap.png_chat_emoji_ku);
        circleEmoji.put("[冷汗]",R.mipmap.png_chat_emoji_lenghan);
        circleEmoji.put("[抓狂]",R.mipmap.png_chat_emoji_zhuakuang);
        circleEmoji.put("[吐]",R.mipmap.png_chat_emoji_tu);
        circleEmoji.put("[偷笑]",R.mipmap.png_chat_emoji_touxiao);
        circleEmoji.put("[可爱]",R.mipmap.png_chat_emoji_keai);
        circleEmoji.put("[白眼]",R.mipmap.png_chat_emoji_baiyan);
        circleEmoji.put("[傲慢]",R.mipmap.png_chat_emoji_aoman);
        circleEmoji.put("[困]",R.mipmap.png_chat_emoji_kun);
        circleEmoji.put("[饥饿]",R.mipmap.png_chat_emoji_jie);
        circleEmoji.put("[惊恐]",R.mipmap.png_chat_emoji_jingkong);
        circleEmoji.put("[流汗]",R.mipmap.png_chat_emoji_liuhan);
        circleEmoji.put("[憨笑]",R.mipmap.png_chat_emoji_hanxiao);
        circleEmoji.put("[大兵]",R.mipmap.png_chat_emoji_dabing);
        circleEmoji.put("[奋斗]",R.mipmap.png_chat_emoji_fendou);
        circleEmoji.put("[咒骂]",R.mipmap.png_chat_emoji_zhouma);
        circleEmoji.put("[疑问]",R.mipmap.png_chat_emoji_yiwen);
        circleEmoji.put("[嘘]",R.mipmap.png_chat_emoji_xu);
        circleEmoji.put("[晕]",R.mipmap.png_chat_emoji_yun);
        circleEmoji.put("[折磨]",R.mipmap.png_chat_emoji_zhemo);
        circleEmoji.put("[衰]",R.mipmap.png_chat_emoji_shuai);
        circleEmoji.put("[骷髅]",R.mipmap.png_chat_emoji_kulou);
        circleEmoji.put("[敲打]",R.mipmap.png_chat_emoji_qiaoda);
        circleEmoji.put("[再见]",R.mipmap.png_chat_emoji_zaijian);
        circleEmoji.put("[擦汗]",R.mipmap.png_chat_emoji_cahan);
        circleEmoji.put("[抠鼻]",R.mipmap.png_chat_emoji_koubi);
        circleEmoji.put("[鼓掌]",R.mipmap.png_chat_emoji_guzhang);
        // Keys can be longer than one character inside the brackets: this one is 5 characters, so
        // inserting it moves the cursor by 5.
        circleEmoji.put("[糗大了]",R.mipmap.png_chat_emoji_xiudale);
        circleEmoji.put("[坏笑]",R.mipmap.png_chat_emoji_huaixiao);
        circleEmoji.put("[左哼哼]",R.mipmap.png_chat_emoji_zuohengheng);
        circleEmoji.put("[右哼哼]",R.mipmap.png_chat_emoji_youhengheng);
        circleEmoji.put("[打哈欠]",R.mipmap.png_chat_emoji_dahaqian);
        circleEmoji.put("[鄙视]",R.mipmap.png_chat_emoji_bishi);
        circleEmoji.put("[委屈]",R.mipmap.png_chat_emoji_weiqu);
        circleEmoji.put("[快哭了]",R.mipmap.png_chat_emoji_kuaikule);
        circleEmoji.put("[阴险]",R.mipmap.png_chat_emoji_yinxian);
        circleEmoji.put("[么么哒]",R.mipmap.png_chat_emoji_memeda);
        circleEmoji.put("[吓]",R.mipmap.png_chat_emoji_xia);
        circleEmoji.put("[可怜]",R.mipmap.png_chat_emoji_kelian);
        circleEmoji.put("[菜刀]",R.mipmap.png_chat_emoji_caidao);
        circleEmoji.put("[西瓜]",R.mipmap.png_chat_emoji_xigua);
        circleEmoji.put("[啤酒]",R.mipmap.png_chat_emoji_pijiu);
        circleEmoji.put("[篮球]",R.mipmap.png_chat_emoji_lanqiu);
        circleEmoji.put("[乒乓]",R.mipmap.png_chat_emoji_pingpang);
        circleEmoji.put("[咖啡]",R.mipmap.png_chat_emoji_kafei);
        circleEmoji.put("[米饭]",R.mipmap.png_chat_emoji_mifan);
        circleEmoji.put("[猪头]",R.mipmap.png_chat_emoji_zhutou);
        circleEmoji.put("[玫瑰]",R.mipmap.png_chat_emoji_meigui);
        circleEmoji.put("[凋谢]",R.mipmap.png_chat_emoji_diaoxie);
        circleEmoji.put("[示爱]",R.mipmap.png_chat_emoji_shiai);
        circleEmoji.put("[爱心]",R.mipmap.png_chat_emoji_aixin);
        circleEmoji.put("[心碎了]",R.mipmap.png_chat_emoji_xinsuile);
        circleEmoji.put("[蛋糕]",R.mipmap.png_chat_emoji_dangao);
        circleEmoji.put("[闪电]",R.mipmap.png_chat_emoji_shandian);
        circleEmoji.put("[炸弹]",R.mipmap.png_chat_emoji_zhadan);
        circleEmoji.put("[刀]",R.mipmap.png_chat_emoji_dao);
        circleEmoji.put("[皮球]",R.mipmap.png_chat_emoji_piqiu);
        circleEmoji.put("[瓢虫]",R.mipmap.png_chat_emoji_piaochong);
        circleEmoji.put("[便便]",R.mipmap.png_chat_emoji_bianbian);
        circleEmoji.put("[月亮]",R.mipmap.png_chat_emoji_yueliang);
        circleEmoji.put("[太阳]",R.mipmap.png_chat_emoji_taiyang);
        circleEmoji.put("[礼物]",R.mipmap.png_chat_emoji_liwu);
        circleEmoji.put("[抱抱]",R.mipmap.png_chat_emoji_baobao);
        circleEmoji.put("[强]",R.mipmap.png_chat_emoji_qiang);
        circleEmoji.put("[弱]",R.mipmap.png_chat_emoji_ruo);
        circleEmoji.put("[抱拳]",R.mipmap.png_chat_emoji_baoquan);
        circleEmoji.put("[握手]",R.mipmap.png_chat_emoji_woshou);
        circleEmoji.put("[胜利]",R.mipmap.png_chat_emoji_shengli);
        circleEmoji.put("[勾引]",R.mipmap.png_chat_emoji_gouyin);
        circleEmoji.put("[拳头]",R.mipmap.png_chat_emoji_quantou);
        circleEmoji.put("[差劲]",R.mipmap.png_chat_emoji_chajin);
        circleEmoji.put("[爱你]",R.mipmap.png_chat_emoji_aini);
        // Latin-letter keys still match the span pattern, because letters are covered by the
        // word-character class.
        circleEmoji.put("[NO]",R.mipmap.png_chat_emoji_no);
        circleEmoji.put("[OK]",R.mipmap.png_chat_emoji_ok);
        circleEmoji.put("[爱情]",R.mipmap.png_chat_emoji_aiqing);
        circleEmoji.put("[飞吻]",R.mipmap.png_chat_emoji_feiwen);
        circleEmoji.put("[跳跳]",R.mipmap.png_chat_emoji_tiaotiao);
        circleEmoji.put("[发抖]",R.mipmap.png_chat_emoji_fadou);
        circleEmoji.put("[怄火]",R.mipmap.png_chat_emoji_ouhuo);
        circleEmoji.put("[转圈]",R.mipmap.png_chat_emoji_zhuanquan);
        circleEmoji.put("[磕头]",R.mipmap.png_chat_emoji_ketou);
        circleEmoji.put("[回头]",R.mipmap.png_chat_emoji_huitou);
        circleEmoji.put("[跳绳]",R.mipmap.png_chat_emoji_tiaosheng);
        circleEmoji.put("[右太极]",R.mipmap.png_chat_emoji_youtaiji);
        circleEmoji.put("[激动]",R.mipmap.png_chat_emoji_jidong);
        circleEmoji.put("[街舞]",R.mipmap.png_chat_emoji_jiewu);
        circleEmoji.put("[献吻]",R.mipmap.png_chat_emoji_xianwen);
        circleEmoji.put("[左太极]",R.mipmap.png_chat_emoji_zuotaiji);
        circleEmoji.put("[挥手]",R.mipmap.png_chat_emoji_huishou);
        circleEmoji.put("[下雨]",R.mipmap.png_chat_emoji_xiayu);
        circleEmoji.put("[信封]",R.mipmap.png_chat_emoji_xinfeng);
        circleEmoji.put("[左车头]",R.mipmap.png_chat_emoji_zuochetou);
        circleEmoji.put("[车厢]",R.mipmap.png_chat_emoji_chexiang);
        circleEmoji.put("[右车头]",R.mipmap.png_chat_emoji_youchetou);
        circleEmoji.put("[多云]",R.mipmap.png_chat_emoji_duoyun);
        circleEmoji.put("[奶瓶]",R.mipmap.png_chat_emoji_naiping);
        circleEmoji.put("[彩带]",R.mipmap.png_chat_emoji_caidai);
        circleEmoji.put("[彩球]",R.mipmap.png_chat_emoji_caiqiu);
        circleEmoji.put("[手枪]",R.mipmap.png_chat_emoji_shouqiang);
        circleEmoji.put("[棒棒糖]",R.mipmap.png_chat_emoji_bangbangtang);
        circleEmoji.put("[沙发]",R.mipmap.png_chat_emoji_shafa);
        circleEmoji.put("[灯泡]",R.mipmap.png_chat_emoji_dengpao);
        circleEmoji.put("[熊猫]",R.mipmap.png_chat_emoji_xiongmao);
        circleEmoji.put("[爆筋]",R.mipmap.png_chat_emoji_baojin);
        circleEmoji.put("[麦克风]",R.mipmap.png_chat_emoji_maikefeng);
        circleEmoji.put("[麻将]",R.mipmap.png_chat_emoji_majiang);
        circleEmoji.put("[猫咪]",R.mipmap.png_chat_emoji_maomi);
        circleEmoji.put("[礼品袋]",R.mipmap.png_chat_emoji_lipindai);
        circleEmoji.put("[红双喜]",R.mipmap.png_chat_emoji_hongshuangxi);
        circleEmoji.put("[红灯笼]",R.mipmap.png_chat_emoji_hongdenglong);
        circleEmoji.put("[纸巾]",R.mipmap.png_chat_emoji_zhijin);
        circleEmoji.put("[蜡烛]",R.mipmap.png_chat_emoji_lazhu);
        circleEmoji.put("[象棋]",R.mipmap.png_chat_emoji_xiangqi);
        circleEmoji.put("[钞票]",R.mipmap.png_chat_emoji_chaopiao);
        circleEmoji.put("[钻戒]",R.mipmap.png_chat_emoji_zuanjie);
        circleEmoji.put("[闹钟]",R.mipmap.png_chat_emoji_naozhong);
        circleEmoji.put("[雨伞]",R.mipmap.png_chat_emoji_yusan);
        circleEmoji.put("[青蛙]",R.mipmap.png_chat_emoji_qingwa);
        circleEmoji.put("[面条]",R.mipmap.png_chat_emoji_miantiao);
        circleEmoji.put("[鞭炮]",R.mipmap.png_chat_emoji_bianpao);
        circleEmoji.put("[风车]",R.mipmap.png_chat_emoji_fengche);
        circleEmoji.put("[飞机]",R.mipmap.png_chat_emoji_feiji);
        circleEmoji.put("[香蕉]",R.mipmap.png_chat_emoji_xiangjiao);

        // A second ordered group whose keys use ASCII letters, digits and an underscore. All of
        // these are word characters, so "[teddy_10]" is matched as one key.
        LinkedHashMap<String, Integer> tdEmoji = new LinkedHashMap<>();

        tdEmoji.put("[teddy_1]",R.mipmap.png_emoji_teddy_1);
        tdEmoji.put("[teddy_2]",R.mipmap.png_emoji_teddy_2);
        tdEmoji.put("[teddy_3]",R.mipmap.png_emoji_teddy_3);
        tdEmoji.put("[teddy_4]",R.mipmap.png_emoji_teddy_4);
        tdEmoji.put("[teddy_5]",R.mipmap.png_emoji_teddy_5);
        tdEmoji.put("[teddy_6]",R.mipmap.png_emoji_teddy_6);
        tdEmoji.put("[teddy_7]",R.mipmap.png_emoji_teddy_7);
        tdEmoji.put("[teddy_8]",R.mipmap.png_emoji_teddy_8);
        tdEmoji.put("[teddy_9]",R.mipmap.png_emoji_teddy_9);
        tdEmoji.put("[teddy_10]",R.mipmap.png_emoji_teddy_10);
        tdEmoji.put("[teddy_11]",R.mipmap.png_emoji_teddy_11);
        tdEmoji.put("[teddy_12]",R.mipmap.png_emoji_teddy_12);

        // Registration uses the EmojiTypes constants, so a picker's "mapName" argument and
        // buildEmojiText's groupName must be those exact strings to find a group.
        groups.put(EmojiTypes.CIRCLE_EMOJI, circleEmoji);
        groups.put(EmojiTypes.TD_EMOJI, tdEmoji);
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through it affect every
     * later lookup of this group.
     */
    public static Map<String, Integer> getTdEmoji() {
        return groups.get(EmojiTypes.TD_EMOJI);
    }



}
