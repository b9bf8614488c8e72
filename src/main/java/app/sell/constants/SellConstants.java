/*
 * Holds string keys that tag sale items and lists: selling versus stopped items, the sell and
 * wanted lists, and a chat entered from a sell list.
 */
package app.sell.constants;

public class SellConstants {
    /**
     * 出售中
     */
    public static final String SELLING_TYPE = "selling";
    /**
     * 已停售
     */
    public static final String STOP_TYPE = "stop";
    /**
     * 出售列表
     */
    public static final String SELL_LIST_TYPE = "sell_list";
    /**
     * 求购列表
     */
    public static final String FIND_LIST_TYPE = "find_list";
    /**
     * 出售列表转入聊天类型
     */
    public static final String SELL_CHAT_TYPE = "sell_chat";


}
