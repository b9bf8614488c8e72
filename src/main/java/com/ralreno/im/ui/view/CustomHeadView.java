/*
 * Circular avatar widget with two modes: one head image, or a grid of two to four small images
 * inside a round layout, plus an optional corner tag and an unread-count badge. The public load
 * methods all lead to showAvatars, which stores the context used by the Glide calls, chooses the
 * mode by list size, then applies the tag and the count. Team avatars arrive asynchronously. The
 * team's members are queried from the NIM SDK, their accounts are mapped to user info for up to
 * four avatar URLs, and an empty or failed result falls back to a group drawable id passed as a
 * string.
 */
package com.ralreno.im.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomHeadView extends ConstraintLayout {
    private View root;
    private RCImageView headIcon;
    private RCRelativeLayout groupLayout;
    private View bottomFrame;
    private ImageView gridImage1, gridImage2, gridImage3, gridImage4;
    private ImageView personTagIcon;
    private TextView numTip;
    /**
     * Set by showAvatars and showDrawableIcon; setPersonHeadIcon and loadIntoImageView read it, so
     * one of those two must have run first.
     */
    private Context context;
    /**
     * Circle-crop options, used only by showDrawableIcon.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.circleCropTransform();

    public CustomHeadView(Context context) {
        super(context);
        initView(context);
    }

    /**
     *    @设置头像
     *    @参数  headKey  表示头像地址或头像在资源文件（drawable）里面的id
     *    @返回值 void
     */
    public void setPersonHeadIcon(String headKey) {
        // A null or empty key shows the default head drawable.
        if (StringUtils.isEmpty(headKey)) {
            GlideUtils.getRetriever(context).load(R.drawable.defalut_head_icon).dontAnimate().into(headIcon);
            return;
        }
        // A digit-only key is treated as a drawable resource id, such as
        // String.valueOf(R.drawable.ic_chat_group) from the team fallbacks.
        if (TextUtils.isDigitsOnly(headKey)) {
            Long headKeyL = Long.parseLong(headKey);

            try {
                // An unknown id makes getDrawable throw, and an id too large for parseInt throws
                // as well; both go to the catch, which loads the digits as a path or URL string
                // instead.
                if (getResources().getDrawable(headKeyL.intValue()) != null) {
                    GlideUtils.getRetriever(context).load(Integer.parseInt(headKey)).dontAnimate().into(headIcon);
                }
            } catch (Exception e) {
                loadIntoImageView(String.valueOf(headKeyL), headIcon);
            }

        } else {
            // Any other key is loaded as a URL or file path, with the default head as placeholder.
            GlideUtils.getRetriever(context).load(headKey).placeholder(R.drawable.defalut_head_icon).dontAnimate().into(headIcon);
        }

    }

    /**
     *    @设置个人头像右上角标签
     *    @参数  personTagKey  表示标签在资源文件（drawable）里面的id
     *    @返回值 void
     */
    public void setPersonTagIcon(int personTagKey) {
        // 0 means no tag; INVISIBLE keeps the tag's space in the layout, and any nonzero value is
        // loaded as a drawable id.
        if (personTagKey != 0) {
            GlideUtils.getRetriever(context).load(personTagKey).dontAnimate().into(personTagIcon);
            personTagIcon.setVisibility(VISIBLE);
        } else {
            personTagIcon.setVisibility(INVISIBLE);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_head_view, this);
        root = findViewById(R.id.root);
        headIcon = this.findViewById(R.id.headicon);
        groupLayout = this.findViewById(R.id.group);
        bottomFrame = this.findViewById(R.id.bottom_img_frame);
        gridImage1 = this.findViewById(R.id.img1);
        gridImage2 = this.findViewById(R.id.img2);
        gridImage3 = this.findViewById(R.id.img3);
        gridImage4 = this.findViewById(R.id.img4);
        // Both the single image and the grid container are clipped to a circle.
        groupLayout.setRoundAsCircle(true);
        headIcon.setRoundAsCircle(true);
        personTagIcon = findViewById(R.id.person_tag);
        numTip = findViewById(R.id.num_tip);

    }


    /**
     * 加载普通头像
     *
     */
    public void loadAvatar(Context context, String avatar, int tag) {
        // A count of -1 hides the badge.
        loadSingleAvatar(context, avatar, tag, -1);
    }


    /**
     * A contact's avatar; level is the user's level, which has no tag image in this app yet, so
     * no tag is shown.
     */
    public void setHead(Context context, String avatar, String level, int count) {
        loadSingleAvatar(context, avatar, 0, count);
    }

    /**
     * 加载普通头像
     *
     */
    public void loadSingleAvatar(Context context, String avatar, int tag, int count) {
        // A one-element list makes showAvatars take the single-image branch.
        List<String> avatars = new ArrayList<>();
        avatars.add(avatar);
        showAvatars(context, avatars, tag, count);
    }

    public CustomHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CustomHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载普通头像
     *
     */
    public void showAvatar(Context context, String avatar, String account) {
        showAvatarWithBadge(context, avatar, account, -1);
    }

    /**
     * 加载普通头像(带角标)
     *
     */
    public void showAvatarWithBadge(Context context, String avatar, String account, int count) {
        loadSingleAvatar(context, avatar, -1, count);
    }


    /**
     * 加载多人头像（数组形式）
     *
     */
    public void showAvatarArray(Context context, String[] avatars, String title, int count) {
        List<String> avatarList = new ArrayList<>();
        // A null or empty array gives an empty list; showAvatars then leaves the images unchanged
        // but still updates the tag and badge.
        if (avatars != null && avatars.length > 0) {
            avatarList = Arrays.asList(avatars);
        }
        showAvatars(context, avatarList, -1, count);

    }

    /**
     * 加载多人头像（带角标）
     *
     */
    public void showAvatarList(Context context, List<String> avatars, String nickname, int count) {
        // nickname is not used; only the list and count matter.
        showAvatars(context, avatars, -1, count);
    }

    /**
     * 加载群（讨论组）头像
     *
     */
    public void showTeamAvatar(Context context, String teamId, int count) {
        Team team = NIMSDK.getTeamService().queryTeamBlock(teamId);
        // If no team is found, the view is left as it was.
        if (team != null) {
            showTeam(context, team, team.getMemberCount(), count);
        }
    }

    /**
     * 加载群（讨论组）头像
     *
     */
    public void showTeam(Context context, Team team, int memberCount, int count) {
        // memberCount is passed through, but the avatars come from the queried member list.
        showTeamMemberAvatars(context, team.getId(), memberCount, count);
    }

    /**
     * 加载群（讨论组）头像（根据成员）
     *
     */
    public void showTeamMemberAvatars(Context context, String teamId, int memberCount, int count) {
        // The result arrives through this callback, so the view updates only when the query
        // finishes.
        NIMSDK.getTeamService().queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> param) {
                if(param == null || param.size() <= 0 ){
                    // Without members, the group icon's resource id is passed as a digit string
                    // and handled by setPersonHeadIcon's digit branch.
                    loadSingleAvatar(context, String.valueOf(R.drawable.ic_chat_group)
                            , 0, count);
                }else{

                    List<String> accounts = new ArrayList<>();
                    for (int i = 0; i < param.size(); i++) {
                        accounts.add(param.get(i).getAccount());
                    }
                    List<NimUserInfo> userList = NIMSDK.getUserService().getUserInfoList(accounts);
                    if(userList != null){
                        if (userList.size() > 4) {
                            // Keeps the first four users only, e.g. 10 members give 4 avatars and
                            // a full 2×2 grid, while one known user gives single-image mode.
                            userList = userList.subList(0, 4);
                        }
                        List<String> avatars = new ArrayList<>();
                        for (int i = 0; i < userList.size(); i++) {
                            avatars.add(userList.get(i).getAvatar());
                        }
                        // Tag 0 hides the corner tag for team avatars.
                        showAvatars(context, avatars, 0, count);
                    }else{
                        loadSingleAvatar(context, String.valueOf(R.drawable.ic_chat_group)
                                , 0, count);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                // Any failed query falls back to the group icon.
                loadSingleAvatar(context, String.valueOf(R.drawable.ic_chat_group)
                        , 0, count);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is treated the same as a failure and shows the group icon.
                loadSingleAvatar(context, String.valueOf(R.drawable.ic_chat_group)
                        , 0, count);
            }
        });
    }

    /**
     * 加载多人头像
     *
     */
    public void showAvatars(Context context, List<String> avatars, int tag, int count) {
        // Stored before any loading, because setPersonHeadIcon and loadIntoImageView read this
        // field.
        this.context = context;
        if (avatars != null && avatars.size() > 0) {
            // An empty list keeps the current images and goes straight to the tag and badge.
            if (avatars.size() == 1) {
                setPersonHeadIcon(avatars.get(0));
                headIcon.setVisibility(VISIBLE);
                groupLayout.setVisibility(GONE);
            } else {
                headIcon.setVisibility(GONE);
                groupLayout.setVisibility(VISIBLE);
                // With 2 avatars only the top row is used. With 3, img1 sits alone on top, img2 is
                // hidden and img3/img4 fill the bottom row. With 4 or more, the first four fill the
                // 2x2 grid.
                if (avatars.size() == 2) {
                    bottomFrame.setVisibility(GONE);
                    gridImage2.setVisibility(VISIBLE);
                    loadIntoImageView(avatars.get(0), gridImage1);
                    loadIntoImageView(avatars.get(1), gridImage2);
                } else if (avatars.size() == 3) {
                    bottomFrame.setVisibility(VISIBLE);
                    loadIntoImageView(avatars.get(0), gridImage1);

                    gridImage2.setVisibility(GONE);
                    loadIntoImageView(avatars.get(1), gridImage3);
                    loadIntoImageView(avatars.get(2), gridImage4);
                } else if (avatars.size() >= 4) {
                    bottomFrame.setVisibility(VISIBLE);
                    gridImage2.setVisibility(VISIBLE);
                    loadIntoImageView(avatars.get(0), gridImage1);
                    loadIntoImageView(avatars.get(1), gridImage2);

                    loadIntoImageView(avatars.get(2), gridImage3);
                    loadIntoImageView(avatars.get(3), gridImage4);
                }
                // The grid cells are sized once, on the next layout pass.
                setGridImageSize();
            }
        }
        setPersonTagIcon(tag);
        // A negative count hides the badge, 0 hides it, 1 to 99 shows the number, and anything
        // higher shows "99+", e.g. 150 becomes "99+".
        if (count >= 0) {
            numTip.setVisibility(INVISIBLE);
            if (count > 0) {
                if (count > 99) {
                    numTip.setText("99+");
                } else {
                    numTip.setText(String.valueOf(count));
                }
                numTip.setVisibility(VISIBLE);

            }
        } else {
            numTip.setVisibility(INVISIBLE);
        }
    }


    private void setGridImageSize() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so sizing runs a single time; each grid call to showAvatars
                // registers a new listener.
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = root.getWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridImage1.getLayoutParams();
                // Each cell is half the root width, e.g. 96 px gives 48; integer division drops
                // the odd pixel (97 gives 48). All four images share this one LayoutParams object.
                layoutParams.width = layoutParams.height = width / 2;
                gridImage1.setLayoutParams(layoutParams);
                gridImage2.setLayoutParams(layoutParams);
                gridImage3.setLayoutParams(layoutParams);
                gridImage4.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Always targets headIcon and does not change which mode is visible.
     */
    public void showDrawableIcon(Context context, int drawableId) {
        this.context = context;

        GlideUtils.getRetriever(context).load(drawableId).apply(requestOptions).dontAnimate().into(headIcon);
    }

    private void loadIntoImageView(String item, ImageView imageView){
        // Grid cells use a different placeholder from the single head image.
        GlideUtils.getRetriever(context).load(item).placeholder(R.drawable.defalut_head_icon_retr).dontAnimate().into(imageView);

    }
}
