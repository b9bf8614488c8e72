/*
 * Builds the result lists for the chat search screen and hands them to the attached view.
 * searchChatRecords filters the friend list by name or alias. searchCars runs a blocking full-text
 * message search, turns each session hit into a message row or a summary row, and pulls car share
 * cards out of message remote extensions. For sessions with several hits it starts one async
 * per-session search, and those callbacks append car cards to the same lists before pushing them
 * to the view again. A volatile counter lets those callbacks stay silent once a newer searchCars
 * call has started.
 */
package com.ralreno.im.imui.search;

import android.text.TextUtils;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {

    /**
     * Incremented at the start of each searchCars call; async callbacks compare it with the id
     * they captured and only update the view while they belong to the latest call.
     */
    private volatile int carSearchId;

    @Override
    public void searchChatRecords(String key) {
        // An empty key or an empty friend list returns before the progress indicator is shown, so
        // the view is not touched at all.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<Friend> friends = NIMSDK.getFriendService().getFriends();
        if (friends == null || friends.size() == 0) {
            return;
        }
        ifViewAttached(view -> view.showProgress(true));
        List<SearchBean> contacts = new ArrayList<>();
        for(int i = 0; i < friends.size(); i++) {
            UserInfo info = NIMSDK.getUserService().getUserInfo(friends.get(i).getAccount());
            // A friend matches when the key appears, ignoring case, in either the profile name or
            // the alias; for example key "AB" matches an alias "xaby" even if the name does not.
            if ((!StringUtils.isEmpty(info.getName()) && info.getName().toLowerCase().contains(key.toLowerCase())) || (!StringUtils.isEmpty(friends.get(i).getAlias()) && friends.get(i).getAlias().toLowerCase().contains(key.toLowerCase()))) {
                SearchBean item = new SearchBean();
                item.setSearchItemType(1);
                item.setUserId(friends.get(i).getAccount());
                item.setChatName(info.getName());
                // Every matched contact gets the same fixed status text as its content line.
                item.setChatContent("相互关注");
                contacts.add(item);
            }
        }
        // Progress is turned off and contacts are shown in one view call, even when no friend
        // matched.
        ifViewAttached(view -> {
            view.showProgress(false);
            view.showContacts(contacts);
        });
    }

    @Override
    public void searchCars(String key){
        // Captured in a final local so the callbacks started below can tell whether they are still
        // current.
        final int searchId = ++carSearchId;
        // This call blocks the current thread until the search returns.
        List<MsgIndexRecord> records = NIMClient.getService(LuceneService.class).searchAllSessionBlock(key, -1);
        // messages holds type-3 rows, recordss type-2 summaries, cars type-4 sell cards and
        // buyCars type-5 find cards.
        final List<SearchBean> messages = new ArrayList<>();
        final List<SearchBean> recordss = new ArrayList<>();
        final List<SearchBean> cars = new ArrayList<>();
        final List<SearchBean> buyCars = new ArrayList<>();
        for(int i = 0; i < records.size(); i++) {
            MsgIndexRecord record = records.get(i);
            if(records.size() > 1) {
                int last = records.size()-1;
            }
            // A single hit in a session becomes a message row that keeps the IM message for
            // opening the chat at that point; records with a count of 0 or less add nothing.
            if(record.getCount() == 1) {
                SearchBean searchResult = new SearchBean();
                searchResult.setSearchItemType(3);
                searchResult.setChatContent(record.getMessage().getContent());
                searchResult.setUserId(record.getSessionId());
                searchResult.setChatName(record.getQuery());
                searchResult.setImMessage(record.getMessage());
                messages.add(searchResult);

                // This contains check is case-sensitive, unlike the contact filter, so car cards
                // here come only from messages whose exact text holds the key.
                if(record.getMessage().getContent().contains(key) && record.getMessage().getRemoteExtension() != null) {
                    Map<String, Object> customMap = null;
                    if(record.getMessage().getRemoteExtension().containsKey("ecar_custom")) {
                        customMap = (Map<String, Object>) record.getMessage().getRemoteExtension().get("ecar_custom");
                    }
                    if(customMap != null && customMap.containsKey("message_type")){
                        // message_type must be the String "2" or "1"; any other value or type
                        // matches neither branch.
                        if(customMap.get("message_type").equals("2")) {
                            SearchBean item = new SearchBean();
                            item.setUserId(record.getSessionId());
                            item.setSearchItemType(5);
                            item.setItemTitle("有人邀请你来报价哦~");
                            item.setCarDes((String) getExtraValue(customMap, "carDes"));
                            item.setCarTimeOrPrice((String) getExtraValue(customMap, "expireTime"));
                            // findId, like carId below, must hold a decimal integer string, since
                            // Integer.valueOf throws on any other text.
                            item.setCarId(Integer.valueOf((String) getExtraValue(customMap, "findId")));
                            buyCars.add(item);
                        } else if(customMap.get("message_type").equals("1")) {
                            SearchBean item = new SearchBean();
                            item.setUserId(record.getSessionId());
                            item.setSearchItemType(4);
                            item.setItemTitle("这个车源不错，分享给你看哦~");
                            item.setCarDes((String) getExtraValue(customMap, "carDes"));
                            item.setCarTimeOrPrice((String) getExtraValue(customMap, "price"));
                            item.setCarId(Integer.valueOf((String) getExtraValue(customMap, "carId")));
                            item.setCarPicPath((String) getExtraValue(customMap, "pic_path"));
                            cars.add(item);
                        }
                    }
                }
            } else if(record.getCount() > 1) {
                SearchBean searchResult = new SearchBean();
                searchResult.setSearchItemType(2);
                searchResult.setUserId(record.getSessionId());
                searchResult.setChatName(record.getQuery());
                searchResult.setChatContent(String.format("%d条相关聊天记录", record.getCount()));
                recordss.add(searchResult);

                // Every hit in that session is scanned here; the inner records and record shadow
                // the outer loop's variables.
                NIMSDK.getMsgService().searchSession(key, SessionTypeEnum.P2P, record.getSessionId()).setCallback(new RequestCallbackWrapper<List<MsgIndexRecord>>() {
                    @Override
                    public void onResult(int i, List<MsgIndexRecord> records, Throwable throwable) {
                        if(records != null && records.size() > 0) {
                            for(int t = 0; t < records.size(); t++) {
                                MsgIndexRecord record = records.get(t);

                                // Unlike the single-hit path, no content check against the key is
                                // made here, so any hit with a car extension yields a card.
                                if(record.getMessage().getRemoteExtension() != null) {
                                    Map<String, Object> customMap = null;
                                    if (record.getMessage().getRemoteExtension().containsKey("ecar_custom")) {
                                        customMap = (Map<String, Object>) record.getMessage().getRemoteExtension().get("ecar_custom");
                                    }
                                    if(customMap != null) {
                                        if (customMap.containsKey("message_type")) {
                                            if (customMap.get("message_type").equals("2")) {
                                                SearchBean item = new SearchBean();
                                                item.setUserId(record.getSessionId());
                                                item.setSearchItemType(5);
                                                item.setItemTitle("有人邀请你来报价哦~");
                                                item.setCarDes((String) getExtraValue(customMap, "carDes"));
                                                item.setCarTimeOrPrice((String) getExtraValue(customMap, "expireTime"));
                                                item.setCarId(Integer.valueOf((String) getExtraValue(customMap, "findId")));
                                                buyCars.add(item);
                                            } else if (customMap.get("message_type").equals("1")) {
                                                SearchBean item = new SearchBean();
                                                item.setUserId(record.getSessionId());
                                                item.setSearchItemType(4);
                                                item.setItemTitle("这个车源不错，分享给你看哦~");
                                                item.setCarDes((String) getExtraValue(customMap, "carDes"));
                                                item.setCarTimeOrPrice((String) getExtraValue(customMap, "price"));
                                                item.setCarId(Integer.valueOf((String) getExtraValue(customMap, "carId")));
                                                item.setCarPicPath((String) getExtraValue(customMap, "pic_path"));
                                                cars.add(item);
                                            }

                                        }
                                        // For the latest search, runs once per record that has ecar_custom, even when
                                        // message_type is missing or matches neither value.
                                        if (searchId == carSearchId) {
                                            ifViewAttached(view -> {
                                                view.showCarResults(cars, buyCars, true);
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
        // showCarResults is called here only when the search found nothing; otherwise car results
        // reach the view through showChatRecords and the per-session callbacks.
        if(records.size() == 0) {
            ifViewAttached(view -> {
                view.showCarResults(cars, buyCars, true);
            });
        }
        // Runs on every call, before the per-session callbacks have added their cards; those
        // callbacks append to the same buyCars and cars instances passed here.
        ifViewAttached(view -> {
            view.showChatRecords(messages, recordss, buyCars, cars);
        });
    }

    /**
     * Returns null for a null map or a missing key; callers cast the result themselves.
     */
    private Object getExtraValue(Map<String, Object> customMap, String key) {
        if(customMap != null && customMap.containsKey(key)) {
            return customMap.get(key);
        }
        return null;
    }
}
