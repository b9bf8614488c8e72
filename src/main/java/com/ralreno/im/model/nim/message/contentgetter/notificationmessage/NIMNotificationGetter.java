/*
 * Produces display text for team notification messages and hands it to a caller-supplied
 * OnContentAwarded rather than returning it. The constructor accepts only messages whose
 * attachment is a NotificationAttachment. getMessageContent then dispatches on the attachment's
 * concrete class to a builder that assembles text from the sender nickname and target names. Every
 * builder finishes through progressStr, which rewrites the text with
 * ImChatManager.replaceSelfNickname before onAwarded sees it. Leave and team-update text is
 * delivered synchronously, while member-change text may arrive later, after name or member-info
 * lookup completes.
 */
package com.ralreno.im.model.nim.message.contentgetter.notificationmessage;

import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.InvalidTypeException;
import com.ralreno.im.model.nim.groupmember.NIMMemberInfoGetter;
import com.ralreno.im.model.nim.message.contentgetter.NIMBaseGetter;

public class NIMNotificationGetter extends NIMBaseGetter {

    private NotificationAttachment attachment;
    /**
     * Receives every generated text. It is set once in the constructor and used by all builders,
     * including from asynchronous callbacks.
     */
    OnContentAwarded onContentAwarded;

    public NIMNotificationGetter(IMMessage message, OnContentAwarded onContentAwarded) throws InvalidTypeException {
        super(message);
        MsgAttachment msgAttachment = message.getAttachment();
        // A null attachment also fails this check, so the constructor throws before the callback
        // is stored.
        if(!(msgAttachment instanceof NotificationAttachment)){
            throw new InvalidTypeException("该类要求通知类型消息");
        }
        attachment = (NotificationAttachment) msgAttachment;
        this.onContentAwarded = onContentAwarded;
    }

    public static abstract class OnContentAwarded {
        public abstract void onAwarded(String content);

        /**
         * Subclasses implement only onAwarded. The builders call this method so the self-nickname
         * replacement is applied to every text before delivery.
         */
        protected void progressStr(String origin){
            onAwarded(ImChatManager.replaceSelfNickname(origin));
        }
    }

    private void getLeaveTeamContent(){
        // Built from the sender's nickname alone; the attachment's contents are not read for this
        // case.
        String tips = message.getFromNick() + "离开了群聊";
        onContentAwarded.progressStr(tips);
    }

    private void getMemberChangeContent(MemberChangeAttachment attachment){
        // Target accounts are first resolved to one joined name string, and the wording is chosen
        // inside the callback. Nothing is delivered until names are available, and nothing at all
        // if the network fetch fails.
        NIMNameStringGetter.getUserNames(((MemberChangeAttachment)attachment).getTargets(), new NIMNameStringGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String names) {
                String tips = "";
                // For unlisted types, tips stays "" and an empty string is
                // delivered below.
                switch (((MemberChangeAttachment)attachment).getType()){
                    // These branches combine the sender nickname with the target names. For
                    // example, an InviteMember from A with targets B and C reads A + "邀请了" + "B，C"
                    // + "进入了群聊".
                    case InviteMember://邀请成员
                        tips = message.getFromNick() + "邀请了" + names + "进入了群聊";
                        break;
                    case KickMember://踢除成员
                        tips = message.getFromNick() + "移出了" + names;
                        break;
                    case AcceptInvite://接收邀请进群
                        tips = message.getFromNick() + "接受" + names + "的邀请进群";
                        break;
                    case RejectTeamApply://拒绝申请
                        break;
                    case RejectTeamInvite://拒绝拉取
                        break;
                    case LeaveTeam:
                        break;
                    case DismissTeam:
                        break;
                    // Manager changes name only the targets, not the operator.
                    case AddTeamManager:
                        tips = names + "被添加为群管理员";
                        break;
                    case InviteMemberBySelf:
                        break;
                    case RemoveTeamManager:
                        tips = names + "被撤销了群管理员身份";
                        break;
                    case UpdateTlistBySelf:
                        break;
                    case TransferOwner:
                        tips = message.getFromNick() + "转移了群主身份给" + names;
                        break;
                    case PassTeamApply:
                        tips = names + "进入了群聊";
                        break;
                    // Only the first target's mute state picks the wording, though names lists
                    // every target. Its text is delivered only from the member info callback.
                    case MuteTeamMember:
                        // the mute state text is delivered separately once the member info arrives
                        NIMMemberInfoGetter.getMemberInfo(message.getSessionId(),
                                (String) ((MemberChangeAttachment) attachment).getTargets().get(0), new NIMMemberInfoGetter.OnGroupMemberAwarded() {
                            @Override
                            public void onAwarded(TeamMember member) {
                                // Defaults to the muted wording and switches to the unmuted one
                                // when the fetched member reports isMute() as false.
                                String tips = names + "被禁言";
                                if(!member.isMute()){
                                    tips = names + "被解除禁言";
                                }
                                onContentAwarded.progressStr(tips);
                            }

                            @Override
                            public void onFailed() {}
                        });

                        // Returning here skips the shared delivery below, which would otherwise
                        // send an empty string ahead of the mute text.
                        return;
                }
                // Listed cases that only break, such as RejectTeamApply or DismissTeam, also
                // arrive here with tips still empty.
                onContentAwarded.progressStr(tips);
            }
        });
    }

    private void getUpdateTeamContent(UpdateTeamAttachment attachment){
        String tips = "";
        // Specific wording is used only when exactly one field changed. Two or more changed
        // fields, such as name and icon together, fall to the generic update text.
        if(attachment.getUpdatedFields().size() == 1){
            switch (attachment.getField()){
                case Name:
                    tips = message.getFromNick() + "更新了群聊名称";
                    break;
                case Introduce:
                    tips = message.getFromNick() + "更新了群聊简介";
                    break;
                case Announcement:
                    tips = message.getFromNick() + "更新了群聊公告";
                    break;
                case VerifyType:
                    tips = message.getFromNick() + "更新了群聊验证方式";
                    break;
                case ICON:
                    tips = message.getFromNick() + "更新了群聊头像";
                    break;
                case InviteMode:
                    tips = message.getFromNick() + "更新了邀请他人权限";
                    break;
                case BeInviteMode:
                    tips = message.getFromNick() + "更新了被邀请人身份验证权限";
                    break;
                case TeamUpdateMode:
                    tips = message.getFromNick() + "更新了群资料修改权限";
                    break;
                case AllMute:
                    // The value stored for AllMute in the updated-fields map decides the wording:
                    // Cancel means all-mute was lifted, and any other value means it was set.
                    if(attachment.getUpdatedFields().get(attachment.getField()) == TeamAllMuteModeEnum.Cancel){
                        tips = message.getFromNick() + "取消了全体禁言";
                    }else{
                        tips = message.getFromNick() + "设置了全体禁言";
                    }
                    break;
                case MaxMemberCount:
                    tips = message.getFromNick() + "更新了最大成员数量";
                    break;
                // Extension, Ext_Server_Only, undefined and unlisted fields share the generic
                // text, as does the multi-field case.
                case Extension:
                    tips = message.getFromNick() + "更新了群聊信息";
                    break;
                case Ext_Server_Only:
                    tips = message.getFromNick() + "更新了群聊信息";
                    break;
                case TeamExtensionUpdateMode:
                    tips = message.getFromNick() + "更新了群资料修改权限";
                    break;
                case undefined:
                    tips = message.getFromNick() + "更新了群聊信息";
                    break;
                default:
                    tips = message.getFromNick() + "更新了群聊信息";
                    break;
            }
        }else{
            tips = message.getFromNick() + "更新了群聊信息";
        }
        onContentAwarded.progressStr(tips);
    }

    /**
     * The type checks are independent ifs, so each matching branch delivers its own text. A
     * notification matching none of the four checks delivers nothing.
     */
    public void getMessageContent(){
        if(attachment instanceof LeaveTeamAttachment){
            getLeaveTeamContent();
        }
        if(attachment instanceof MemberChangeAttachment){
            getMemberChangeContent((MemberChangeAttachment)attachment);
        }
        if(attachment instanceof UpdateTeamAttachment){
            getUpdateTeamContent((UpdateTeamAttachment)attachment);
        }
        if(attachment instanceof AVChatAttachment){
            AVChatAttachment avChatAttachment = (AVChatAttachment)attachment;
            // AVChatAttachment notifications use the message's own content, passed through the
            // same nickname replacement.
            onContentAwarded.progressStr(message.getContent());
        }
    }
}
