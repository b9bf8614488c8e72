// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: the
// in-process IM service behind the SDK's interfaces. It keeps, for the logged-in account, the
// messages of each session, the recent contacts, teams and their members, friends, the blacklist
// and user profiles; the services answer from it and its observers hear what was stored.
package com.netease.nimlib.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalIm {
    private static final LocalIm INSTANCE = new LocalIm();

    public static LocalIm get() {
        return INSTANCE;
    }

    private final Map<Class<?>, Object> services = new HashMap<>();
    private long lastTime;

    StatusCode status = StatusCode.UNLOGIN;
    String account;

    // the logged-in account's data; a login with another account starts from empty
    final Map<String, List<IMMessage>> sessions = new HashMap<>();
    final Map<String, Message> byUuid = new HashMap<>();
    final Map<String, Recent> recents = new LinkedHashMap<>();
    final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    final Map<String, Map<String, Member>> members = new HashMap<>();
    final Map<String, FriendImpl> friends = new LinkedHashMap<>();
    final List<String> blacklist = new ArrayList<>();
    // profiles are public to every account
    final Map<String, User> users = new LinkedHashMap<>();
    String chattingKey;
    int nextTeamId = 1000;

    final Observers<StatusCode> onlineStatus = new Observers<>();
    final Observers<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus> loginSync = new Observers<>();
    final Observers<List<IMMessage>> receive = new Observers<>();
    final Observers<IMMessage> msgStatus = new Observers<>();
    final Observers<com.netease.nimlib.sdk.msg.model.RevokeMsgNotification> revoke = new Observers<>();
    final Observers<CustomNotification> customNotification = new Observers<>();
    final Observers<List<RecentContact>> recentChange = new Observers<>();
    final Observers<List<Team>> teamUpdate = new Observers<>();
    final Observers<List<NimUserInfo>> userUpdate = new Observers<>();

    private LocalIm() {
        LocalMsgService msg = new LocalMsgService(this);
        LocalTeamService team = new LocalTeamService(this);
        LocalUserService user = new LocalUserService(this);
        services.put(com.netease.nimlib.sdk.msg.MsgService.class, msg);
        services.put(com.netease.nimlib.sdk.msg.MsgServiceObserve.class, msg);
        services.put(com.netease.nimlib.sdk.lucene.LuceneService.class, msg);
        services.put(com.netease.nimlib.sdk.team.TeamService.class, team);
        services.put(com.netease.nimlib.sdk.team.TeamServiceObserver.class, team);
        services.put(com.netease.nimlib.sdk.uinfo.UserService.class, user);
        services.put(com.netease.nimlib.sdk.uinfo.UserServiceObserve.class, user);
        services.put(com.netease.nimlib.sdk.friend.FriendService.class, user);
        services.put(com.netease.nimlib.sdk.auth.AuthService.class, user);
        services.put(com.netease.nimlib.sdk.auth.AuthServiceObserver.class, user);
    }

    /** The options only matter to a real device (storage, notifications, push). */
    public void init(Context context, LoginInfo info, SDKOptions options) {
        if (info != null) {
            ((LocalUserService) services.get(com.netease.nimlib.sdk.auth.AuthService.class)).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no IM service " + clazz.getName());
        }
        return (T) service;
    }

    public StatusCode getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    // ---- what other accounts do, seen from this one (the server's side of the stand-in) ----

    /** Stores or replaces a profile, as the account's owner would set it. */
    public synchronized void putUser(String account, String name, String avatar) {
        putUser(account, name, avatar, userOf(account).extension);
    }

    /** Stores or replaces a profile with its extension, as the app's backend registers an account. */
    public synchronized void putUser(String account, String name, String avatar, String extension) {
        User user = userOf(account);
        user.name = name;
        user.avatar = avatar;
        user.extension = extension;
        List<NimUserInfo> changed = new ArrayList<>();
        changed.add(user);
        userUpdate.notify(this, changed);
    }

    /** Makes the account a friend of the logged-in account. */
    public synchronized void addFriend(String account) {
        if (!friends.containsKey(account)) {
            friends.put(account, new FriendImpl(account));
        }
    }

    /**
     * A team the server makes for accounts (as the app's backend does for a face-to-face group),
     * creator first. The logged-in account holds it when it is one of them; the id is returned
     * either way.
     */
    public String serverTeam(String name, String creator, List<String> accounts) {
        TeamImpl team;
        synchronized (this) {
            team = new TeamImpl(String.valueOf(nextTeamId++), creator);
            team.name = name;
            Map<String, Member> list = new LinkedHashMap<>();
            list.put(creator, new Member(creator));
            for (String member : accounts) {
                if (!list.containsKey(member)) {
                    list.put(member, new Member(member));
                }
            }
            team.memberCount = list.size();
            if (account == null || !list.containsKey(account)) {
                return team.id;
            }
            teams.put(team.id, team);
            members.put(team.id, list);
        }
        List<Team> changed = new ArrayList<>();
        changed.add(team);
        teamUpdate.notify(this, changed);
        return team.id;
    }

    /**
     * Delivers a message from another account: message is built with MessageBuilder with the
     * session as the receiver sees it (the sender's account for P2P, the team id for a team).
     */
    public IMMessage receive(String fromAccount, IMMessage message) {
        Message m = (Message) message;
        synchronized (this) {
            m.fromAccount = fromAccount;
            User from = users.get(fromAccount);
            m.fromNick = from != null ? from.name : fromAccount;
            m.direct = MsgDirectionEnum.In;
            m.status = MsgStatusEnum.success;
            m.time = nextTime();
            if (m.attachment != null && m.msgType == MsgTypeEnum.custom && LocalMsgService.parser != null) {
                // what travels is the attachment's JSON: the receiver reads it back through the parser
                m.attachment = LocalMsgService.parser.parse(m.attachment.toJson(true));
            }
            store(m, true);
        }
        List<IMMessage> list = new ArrayList<>();
        list.add(m);
        receive.notify(this, list);
        return m;
    }

    /** Another account recalls a message it sent to this one. */
    public void receiveRevoke(String uuid) {
        Message m;
        synchronized (this) {
            m = byUuid.get(uuid);
            if (m == null) {
                return;
            }
            remove(m);
        }
        revoke.notify(this, new com.netease.nimlib.sdk.msg.model.RevokeMsgNotification(m, m.fromAccount));
    }

    /** A custom notification from another account. */
    public void receive(CustomNotification notification) {
        if (notification.getTime() == 0) {
            notification.setTime(nextTime());
        }
        customNotification.notify(this, notification);
    }

    // ---- store ----

    static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    public synchronized long nextTime() {
        long now = System.currentTimeMillis();
        lastTime = now > lastTime ? now : lastTime + 1;
        return lastTime;
    }

    synchronized User userOf(String account) {
        User user = users.get(account);
        if (user == null) {
            user = new User(account);
            users.put(account, user);
        }
        return user;
    }

    /** Keeps the message in its session (time order) and makes it the session's recent message. */
    synchronized void store(Message m, boolean countUnread) {
        String key = key(m.sessionType, m.sessionId);
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        list.remove(m);
        int at = list.size();
        while (at > 0 && list.get(at - 1).getTime() > m.time) {
            at--;
        }
        list.add(at, m);
        byUuid.put(m.uuid, m);
        Recent recent = recents.get(key);
        if (recent == null) {
            recent = new Recent(m.sessionId, m.sessionType, m.time);
            recents.put(key, recent);
        }
        if (m.time >= recent.time || recent.messageId == null) {
            recent.take(m);
        }
        if (countUnread && m.direct == MsgDirectionEnum.In && !key.equals(chattingKey)
                && (m.config == null || m.config.enableUnreadCount)) {
            recent.unread++;
        }
        List<RecentContact> changed = new ArrayList<>();
        changed.add(recent);
        recentChange.notify(this, changed);
    }

    synchronized boolean isMember(String teamId, String account) {
        Map<String, Member> list = members.get(teamId);
        return list != null && list.containsKey(account);
    }

    /** A team notification message from the logged-in account, as the server sends to every member. */
    void notifyTeam(String teamId, com.netease.nimlib.sdk.msg.attachment.NotificationAttachment attachment) {
        Message m = new Message(teamId, SessionTypeEnum.Team, MsgTypeEnum.notification, nextTime());
        m.attachment = attachment;
        m.status = MsgStatusEnum.success;
        store(m, false);
        List<IMMessage> list = new ArrayList<>();
        list.add(m);
        receive.notify(this, list);
    }

    synchronized void remove(IMMessage m) {
        List<IMMessage> list = sessions.get(key(m.getSessionType(), m.getSessionId()));
        if (list != null) {
            list.remove(m);
        }
        byUuid.remove(m.getUuid());
    }

    synchronized void reset() {
        sessions.clear();
        byUuid.clear();
        recents.clear();
        teams.clear();
        members.clear();
        friends.clear();
        blacklist.clear();
        chattingKey = null;
    }

    // ---- delivery on the main thread ----

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The observers of one kind of event. */
    static final class Observers<T> {
        private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

        void register(Observer<T> observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (register) {
                list.add(observer);
            } else {
                list.remove(observer);
            }
        }

        void notify(LocalIm im, final T event) {
            for (final Observer<T> observer : list) {
                im.post(() -> observer.onEvent(event));
            }
        }
    }

    /** A request's result, answered on the main thread once a callback is set. */
    static final class Future<T> implements InvocationFuture<T> {
        private final LocalIm im;
        private final T result;
        private final int code;

        Future(LocalIm im, T result, int code) {
            this.im = im;
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            im.post(() -> {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }
    }

    <T> Future<T> success(T result) {
        return new Future<>(this, result, 200);
    }

    <T> Future<T> failed(int code) {
        return new Future<>(this, null, code);
    }

    // ---- the records ----

    /** A message. */
    public static final class Message implements IMMessage {
        String uuid = UUID.randomUUID().toString();
        String sessionId;
        SessionTypeEnum sessionType;
        String fromAccount;
        String fromNick;
        MsgTypeEnum msgType;
        String content;
        long time;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        MsgStatusEnum status = MsgStatusEnum.sending;
        MsgAttachment attachment;
        AttachStatusEnum attachStatus = AttachStatusEnum.def;
        Map<String, Object> remoteExtension;
        Map<String, Object> localExtension;
        String pushContent;
        CustomMessageConfig config;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
            this.time = time;
            LocalIm im = LocalIm.get();
            this.fromAccount = im.account;
            User me = im.account != null ? im.users.get(im.account) : null;
            this.fromNick = me != null ? me.name : null;
        }

        /** A copy with a new uuid, for forwarding. */
        public Message copyTo(String sessionId, SessionTypeEnum sessionType) {
            Message m = new Message(sessionId, sessionType, msgType, LocalIm.get().nextTime());
            m.content = content;
            m.attachment = attachment;
            m.attachStatus = attachStatus;
            m.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
            m.pushContent = pushContent;
            return m;
        }

        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override public String getUuid() { return uuid; }
        @Override public String getSessionId() { return sessionId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getFromNick() { return fromNick; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public String getContent() { return content; }
        @Override public void setContent(String content) { this.content = content; }
        @Override public long getTime() { return time; }
        @Override public MsgDirectionEnum getDirect() { return direct; }
        @Override public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
        @Override public MsgStatusEnum getStatus() { return status; }
        @Override public void setStatus(MsgStatusEnum status) { this.status = status; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public AttachStatusEnum getAttachStatus() { return attachStatus; }
        public void setAttachStatus(AttachStatusEnum attachStatus) { this.attachStatus = attachStatus; }
        @Override public Map<String, Object> getRemoteExtension() { return remoteExtension; }
        @Override public void setRemoteExtension(Map<String, Object> ext) { this.remoteExtension = ext; }
        @Override public Map<String, Object> getLocalExtension() { return localExtension; }
        @Override public void setLocalExtension(Map<String, Object> ext) { this.localExtension = ext; }
        @Override public String getPushContent() { return pushContent; }
        @Override public void setConfig(CustomMessageConfig config) { this.config = config; }
    }

    /** A session in the recent list, showing its newest message. */
    static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String messageId;
        String fromAccount;
        String fromNick;
        MsgTypeEnum msgType = MsgTypeEnum.undef;
        String content;
        MsgAttachment attachment;
        long time;
        int unread;

        Recent(String contactId, SessionTypeEnum sessionType, long time) {
            this.contactId = contactId;
            this.sessionType = sessionType;
            this.time = time;
        }

        void take(Message m) {
            messageId = m.uuid;
            fromAccount = m.fromAccount;
            fromNick = m.fromNick;
            msgType = m.msgType;
            content = m.content;
            attachment = m.attachment;
            time = m.time;
        }

        @Override public String getContactId() { return contactId; }
        @Override public SessionTypeEnum getSessionType() { return sessionType; }
        @Override public String getFromAccount() { return fromAccount; }
        @Override public String getFromNick() { return fromNick; }
        @Override public String getRecentMessageId() { return messageId; }
        @Override public MsgTypeEnum getMsgType() { return msgType; }
        @Override public String getContent() { return content; }
        @Override public MsgAttachment getAttachment() { return attachment; }
        @Override public long getTime() { return time; }
        @Override public int getUnreadCount() { return unread; }
    }

    /** A team. */
    static final class TeamImpl implements Team {
        final String id;
        String name;
        String extension;
        final String creator;
        int memberCount;
        TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

        TeamImpl(String id, String creator) {
            this.id = id;
            this.creator = creator;
        }

        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public String getCreator() { return creator; }
        @Override public String getExtension() { return extension; }
        @Override public int getMemberCount() { return memberCount; }
        @Override public TeamMessageNotifyTypeEnum getMessageNotifyType() { return notifyType; }
    }

    /** An account in a team. */
    static final class Member implements TeamMember {
        final String account;
        String teamNick;
        boolean mute;

        Member(String account) {
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        @Override public String getTeamNick() { return teamNick; }
        @Override public boolean isMute() { return mute; }
    }

    /** A friend, with the alias and extension kept for them. */
    static final class FriendImpl implements Friend {
        final String account;
        String alias;
        String extension;

        FriendImpl(String account) {
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        @Override public String getAlias() { return alias; }
        @Override public String getExtension() { return extension; }
    }

    /** A profile. */
    static final class User implements NimUserInfo {
        final String account;
        String name;
        String avatar;
        String extension;

        User(String account) {
            this.account = account;
        }

        @Override public String getAccount() { return account; }
        @Override public String getName() { return name; }
        @Override public String getAvatar() { return avatar; }
        @Override public String getExtension() { return extension; }
    }
}
