/*
 * Reads phone numbers from the device contacts, asks the server which of them are users and what
 * their follow state is, and lets the view search, invite, follow and unfollow. The server result
 * is kept whole in inviteList. filteredList is a deep clone of it, narrowed by the search text,
 * and list positions from the view index into filteredList. Follow and unfollow results are
 * written into both copies, so a later search shows the new state. filter, toggleFollow and
 * getPhoneAt depend on loadContacts having succeeded first.
 */
package com.ralreno.im.imui.local_contact_invite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.R;
import com.ralreno.im.http.ForumApi;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.model.LocalContactBean;
import com.ralreno.im.model.LocalContactDataBean;
import com.ralreno.im.utils.CommonUtils;
import com.ralreno.im.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ILocalContactInvitePresenterImpl extends BasePresenter<LocalContactInviteContract.LocalContactInviteView> implements LocalContactInviteContract.LocalContactInvitePresenter {
    /**
     * Projection columns of the contacts Phone table: the phone number and the contact's display
     * name.
     */
    public static final String COLUMN_DATA = "data1";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private Context context;
    private LocalContactDataBean inviteList;
    private LocalContactDataBean filteredList;

    public ILocalContactInvitePresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Runs the provider query on the calling thread. loadContacts calls it directly, before the
     * network request.
     */
    public List<LocalContactBean> queryPhoneContacts() {
        List<LocalContactBean> members = new ArrayList<>();
        Cursor query = context.getContentResolver().query(
                phoneUri,
                // 联系人号码和联系人姓名
                new String[]{COLUMN_DATA, COLUMN_DISPLAY_NAME},
                null, null, null);

        while (query.moveToNext()) {
            String phone = query.getString(query.getColumnIndex(COLUMN_DATA));
            // Only the space character is removed; other separators stay and count toward the
            // length. Numbers shorter than 11 characters are dropped, and longer ones keep their
            // last 11. For example, "+86 123 4567 8901" becomes "+8612345678901" (14 characters)
            // and then "12345678901".
            phone = phone.trim().replaceAll(" ", "");
            if (phone.length() < 11) continue;
            else if (phone.length() > 11)
                phone = phone.substring(phone.length() - 11, phone.length());
            String senderName = query.getString(query.getColumnIndex(COLUMN_DISPLAY_NAME));
            members.add(new LocalContactBean(phone, senderName));
        }
        query.close();
        return members;
    }

    @Override
    public void filter(String filter) {
        // Does nothing until a non-empty list has loaded.
        if (inviteList == null || inviteList.getData() == null || inviteList.getData().size() <= 0)
            return;
        try {
            // Re-cloned on every call, so each search starts from the full list instead of
            // narrowing the previous result. With empty text, filteredList therefore matches the
            // full list that the view shows again.
            filteredList = inviteList.deepClone();
            if (StringUtils.isEmpty(filter)) {
                ifViewAttached(view -> {
                    view.showContacts(inviteList);
                });
            } else {
                filteredList = inviteList.deepClone();
                List<LocalContactDataBean.InviteContactInfo> filteredContacts = new ArrayList<>();
                for (int i = 0; i < filteredList.getData().size(); i++){
                    LocalContactDataBean.InviteContactInfo contact =
                            filteredList.getData().get(i);
                    // Case-sensitive substring match: a contact is kept if its mail name, nick
                    // name or remark contains the text.
                    if (contact.getMailName().contains(filter) ||
                            contact.getNickName().contains(filter) ||
                            contact.getRemark().contains(filter)){
                        filteredContacts.add(contact);
                    }
                }
                filteredList.setData(filteredContacts);
                ifViewAttached(view -> {
                    view.showContacts(filteredList);
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Invite, follow or unfollow the contact at position
     *
     * @param position
     */
    @Override
    public void toggleFollow(int position) {

        // The position comes from the displayed list, which is filteredList, not inviteList.
        LocalContactDataBean.InviteContactInfo contact = filteredList.getData().get(position);
        // An empty follow status means the number has no account, so an SMS invitation is sent
        // instead of a follow request.
        if (StringUtils.isEmpty(contact.getFollowStatus())){
            CommonUtils.sendSms(context, contact.getPhone(), context.getString(R.string.im_invite_contact_message));
            return ;
        }
        if (StringUtils.isEmpty(contact.getUserId()))
            return;
        // "0" (not followed) sends a follow request. Any other non-empty status, such as "1" or
        // "2", sends an unfollow request.
        if ("0".equals(contact.getFollowStatus())) {
            ForumApi.addFollow(contact.getUserId(), new XTBaseBribery(){
                @Override
                public void onFailure(Object object) {
                    super.onFailure(object);
                    // A String failure is shown as the server's message; any other failure object
                    // gets a generic text.
                    if (object instanceof String){
                        ifViewAttached(view -> {
                            view.showMessage((String) object);
                        });
                    } else {
                        ifViewAttached(view -> {
                            view.showMessage("关注失败");
                        });
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    ifViewAttached(view -> {
                        view.showMessage("关注成功");
                    });
                    HttpResponse response = (HttpResponse) object;
                    // The new status comes from data.status in the response. Without it, the
                    // statuses stay as they were, but the list is still redrawn.
                    if (response.getJsonObject().has("data")){
                        JSONObject jsonObject = response.getJsonObject().optJSONObject("data");
                        if (jsonObject.has("status")){
                            int status = jsonObject.optInt("status");
                            // Every filtered row with this user id gets the new status, but below
                            // only the first matching row of inviteList does. The two copies are
                            // separate clones, so both must be changed.
                            for (LocalContactDataBean.InviteContactInfo item : filteredList.getData()) {
                                if (contact.getUserId().equals(item.getUserId()))
                                    item.setFollowStatus(String.valueOf(status));
                            }
                            // sync inviteList
                            for(int i = 0; i < inviteList.getData().size(); i++){
                                if (contact.getUserId().equals(inviteList.getData().get(i).getUserId())){
                                    inviteList.getData().get(i).setFollowStatus(String.valueOf(status));
                                    break;
                                }
                            }
                        }
                    }
                    ifViewAttached(view -> {
                        view.showContacts(filteredList);
                    });
                }

            });
        } else {
            ForumApi.cancelFollow(contact.getUserId(), new XTBaseBribery(){
                @Override
                public void onFailure(Object object) {
                    super.onFailure(object);
                    if (object instanceof String){
                        ifViewAttached(view -> {
                            view.showMessage((String) object);
                        });
                    } else {
                        ifViewAttached(view -> {
                            view.showMessage("取消关注失败");
                        });
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    ifViewAttached(view -> {
                        view.showMessage("取消关注成功");
                    });
                    HttpResponse response = (HttpResponse) object;
                    // Unfollow does not read the response; it sets the status to "0" in both
                    // copies.
                    for (LocalContactDataBean.InviteContactInfo item : filteredList.getData()) {
                        if (contact.getUserId().equals(item.getUserId()))
                            item.setFollowStatus(String.valueOf(0));
                    }
                    // sync inviteList
                    for(int i = 0; i < inviteList.getData().size(); i++){
                        if (contact.getUserId().equals(inviteList.getData().get(i).getUserId())){
                            inviteList.getData().get(i).setFollowStatus(String.valueOf(0));
                            break;
                        }
                    }
                    ifViewAttached(view -> {
                        view.showContacts(filteredList);
                    });
                }

            });
        }
    }

    @Override
    public void loadContacts() {
        // Progress is requested before the synchronous contacts query runs.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        ImHttpApi.selectFollowByContacts(queryPhoneContacts(), new XTBaseBribery(){
            @Override
            public void onFailure(Object object) {
                super.onFailure(object);
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
                // On failure an empty bean is shown, so the list goes blank.
                ifViewAttached(view -> {
                    view.showContacts(new LocalContactDataBean());
                });
            }

            @Override
            public void onSuccess(Object object) {
                HttpResponse response = (HttpResponse) object;
                // Any other response code leaves both lists unchanged; progress is hidden either
                // way.
                if (response.getCode() == 200){
                    LocalContactDataBean data = JsonUtils.fromJson(response.getBody(), LocalContactDataBean.class);
                    inviteList = data;
                    try {
                        // The clone keeps search and follow edits on filteredList separate from
                        // inviteList.
                        filteredList = inviteList.deepClone();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    ifViewAttached(view -> {
                        view.showContacts(data);
                    });
                }
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
            }

        });
    }

    @Override
    public String getPhoneAt(int index) {
        // Prefers filteredList and falls back to inviteList when the filtered list is empty.
        // Returns "" when both are empty. The index must be within the range of whichever list is
        // used.
        if (filteredList.getData() != null && filteredList.getData().size() > 0) {
            return filteredList.getData().get(index).getPhone();
        } else if (inviteList.getData() != null && inviteList.getData().size() > 0) {
            return inviteList.getData().get(index).getPhone();
        }
        else return "";
    }
}
