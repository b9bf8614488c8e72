// Stand-in for the NetEase IM SDK's call service (com.netease.nimlib.sdk.avchat), which no served
// registry has: the signalling of one call at a time between the logged-in account and another
// (calling, connected, hung up), and of group call rooms. There is no media: the device side
// (engine, video, preview, renderers, camera, microphone, recording) only keeps its switches.
// AVChatManager hands every request here. The other party is the test side: incomingCall,
// peerAnswers, peerHangsUp, joinRoom. A 1:1 call that ends leaves its record (an avchat message
// with an AVChatAttachment) in the P2P chat, as the server does.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class LocalAvChat {
    /** Where the 1:1 call stands: none, ringing the other side, ringing here, connected. */
    public enum State { NONE, CALLING, INCOMING, CONNECTED }

    /** AVChatControlCommand values the stand-in acts on. */
    public static final byte SWITCH_VIDEO_TO_AUDIO = 8;
    public static final byte BUSY = 9;

    private static final LocalAvChat INSTANCE = new LocalAvChat();

    public static LocalAvChat get() {
        return INSTANCE;
    }

    private final LocalIm im = LocalIm.get();
    final LocalIm.Observers<AVChatData> incoming = new LocalIm.Observers<>();
    final List<AVChatStateObserver> stateObservers = new CopyOnWriteArrayList<>();

    private long nextChatId = 1;
    private AVChatData call;
    private AVChatType type;
    private boolean outgoing;
    private State state = State.NONE;
    private long connectedAt;

    private final Map<String, Set<String>> rooms = new HashMap<>();
    private String room;

    // the device
    public boolean rtc;
    public boolean video;
    public boolean preview;
    public boolean audioMuted;
    public boolean videoMuted;
    public boolean frontCamera = true;
    public final Set<String> recordings = new LinkedHashSet<>();
    /** The accounts whose video is shown, with the renderer showing it. */
    public final Map<String, Object> remoteRenders = new HashMap<>();

    // ---- the logged-in side, through AVChatManager ----

    public synchronized void call(String account, AVChatType callType, String extra, AVChatCallback<AVChatData> callback) {
        if (im.status != StatusCode.LOGINED || state != State.NONE) {
            failed(callback, im.status != StatusCode.LOGINED ? ResponseCode.RES_ETIMEOUT : ResponseCode.RES_FORBIDDEN);
            return;
        }
        start(new AVChatData(nextChatId++, account, callType, extra), callType, true, State.CALLING);
        final AVChatData data = call;
        if (callback != null) {
            im.post(() -> callback.onSuccess(data));
        }
    }

    public synchronized void accept(long chatId, AVChatCallback<Void> callback) {
        if (state != State.INCOMING || call.getChatId() != chatId) {
            failed(callback, 404);
            return;
        }
        // the answer reaches the caller of accept2 before the call is reported established
        if (callback != null) {
            im.post(() -> callback.onSuccess(null));
        }
        connect();
    }

    public synchronized void hangUp(long chatId, AVChatCallback<Void> callback) {
        if (call != null && call.getChatId() == chatId) {
            end(true);
        }
        if (callback != null) {
            im.post(() -> callback.onSuccess(null));
        }
    }

    public synchronized void control(long chatId, byte command, AVChatCallback<Void> callback) {
        if (call == null || call.getChatId() != chatId) {
            failed(callback, 404);
            return;
        }
        if (command == BUSY) {
            end(true);
        } else if (command == SWITCH_VIDEO_TO_AUDIO) {
            type = AVChatType.AUDIO;
        }
        if (callback != null) {
            im.post(() -> callback.onSuccess(null));
        }
    }

    /** The call this side is in (dialled or accepted); a call still ringing here is not yet one. */
    public synchronized long currentChatId() {
        return call != null && state != State.INCOMING ? call.getChatId() : 0;
    }

    /** Releasing the engine ends the call it carries. */
    public synchronized void disableRtc() {
        rtc = false;
        video = false;
        preview = false;
        if (call != null) {
            end(true);
        }
    }

    public synchronized void createRoom(String name, AVChatCallback<AVChatChannelInfo> callback) {
        if (rooms.containsKey(name)) {
            failed(callback, 417);
            return;
        }
        rooms.put(name, new LinkedHashSet<>());
        if (callback != null) {
            im.post(() -> callback.onSuccess(new AVChatChannelInfo()));
        }
    }

    public synchronized void joinRoom(String name, AVChatType callType, AVChatCallback<AVChatData> callback) {
        Set<String> members = rooms.get(name);
        if (members == null) {
            failed(callback, 404);
            return;
        }
        room = name;
        final List<String> present = new ArrayList<>(members);
        members.add(im.account);
        final AVChatData data = new AVChatData(nextChatId++, null, callType, null);
        im.post(() -> {
            if (callback != null) {
                callback.onSuccess(data);
            }
            for (AVChatStateObserver o : stateObservers) {
                o.onJoinedChannel(200, null, null, 0);
                for (String account : present) {
                    o.onUserJoined(account);
                }
            }
        });
    }

    public synchronized void leaveRoom(String name, AVChatCallback<Void> callback) {
        Set<String> members = rooms.get(name);
        if (members != null) {
            members.remove(im.account);
        }
        if (name != null && name.equals(room)) {
            room = null;
        }
        if (callback != null) {
            im.post(() -> callback.onSuccess(null));
        }
    }

    public void observeIncomingCall(com.netease.nimlib.sdk.Observer<AVChatData> observer, boolean register) {
        incoming.register(observer, register);
    }

    public void observeState(AVChatStateObserver observer, boolean register) {
        if (observer != null) {
            if (register) {
                stateObservers.add(observer);
            } else {
                stateObservers.remove(observer);
            }
        }
    }

    // ---- the other party (the test side) ----

    /** Another account calls the logged-in one; the incoming-call observers hear it. */
    public synchronized AVChatData incomingCall(String fromAccount, AVChatType callType) {
        if (state != State.NONE) {
            throw new IllegalStateException("a call is in progress");
        }
        start(new AVChatData(nextChatId++, fromAccount, callType, null), callType, false, State.INCOMING);
        incoming.notify(im, call);
        return call;
    }

    /** The called account answers the logged-in one's call. */
    public synchronized void peerAnswers() {
        if (state != State.CALLING) {
            throw new IllegalStateException("no call is ringing the other side");
        }
        connect();
    }

    /** The other account hangs up: it cancels, declines or ends the call. */
    public synchronized void peerHangsUp() {
        if (call == null) {
            throw new IllegalStateException("no call");
        }
        final String peer = call.getAccount();
        end(false);
        each(o -> o.onUserLeave(peer, 0));
    }

    /** Another account joins a group call room. */
    public synchronized void joinRoom(String name, String account) {
        rooms.get(name).add(account);
        if (name.equals(room)) {
            each(o -> o.onUserJoined(account));
        }
    }

    public synchronized State state() {
        return state;
    }

    public synchronized AVChatType type() {
        return type;
    }

    public synchronized Set<String> roomMembers(String name) {
        return rooms.containsKey(name) ? new LinkedHashSet<>(rooms.get(name)) : null;
    }

    // ---- the call ----

    private void start(AVChatData data, AVChatType callType, boolean out, State begin) {
        call = data;
        type = callType;
        outgoing = out;
        state = begin;
    }

    private void connect() {
        state = State.CONNECTED;
        connectedAt = System.currentTimeMillis();
        final String peer = call.getAccount();
        each(o -> {
            o.onCallEstablished();
            o.onUserJoined(peer);
        });
    }

    /**
     * Ends the call and leaves its record: connected gives Success with its length; unanswered,
     * the caller's hang-up gives Missed and the called side's gives Rejected.
     */
    private void end(boolean byMe) {
        AVChatRecordState recordState;
        int duration = 0;
        if (state == State.CONNECTED) {
            recordState = AVChatRecordState.Success;
            duration = (int) ((System.currentTimeMillis() - connectedAt) / 1000);
        } else {
            recordState = byMe == outgoing ? AVChatRecordState.Missed : AVChatRecordState.Rejected;
        }
        String peer = call.getAccount();
        LocalIm.Message m = new LocalIm.Message(peer, SessionTypeEnum.P2P, MsgTypeEnum.avchat, im.nextTime());
        m.attachment = new Record(type, recordState, duration);
        m.content = type == AVChatType.VIDEO ? "[视频通话]" : "[语音通话]";
        m.status = MsgStatusEnum.success;
        if (!outgoing) {
            m.direct = MsgDirectionEnum.In;
            m.fromAccount = peer;
            LocalIm.User from = im.users.get(peer);
            m.fromNick = from != null ? from.name : peer;
        }
        call = null;
        state = State.NONE;
        recordings.clear();
        im.store(m, !outgoing);
        List<IMMessage> list = new ArrayList<>();
        list.add(m);
        im.receive.notify(im, list);
    }

    private void each(Consumer<AVChatStateObserver> event) {
        im.post(() -> {
            for (AVChatStateObserver o : stateObservers) {
                event.accept(o);
            }
        });
    }

    private <T> void failed(AVChatCallback<T> callback, int code) {
        if (callback != null) {
            im.post(() -> callback.onFailed(code));
        }
    }

    /** The record of a call, kept as a message. */
    static final class Record implements AVChatAttachment {
        private final AVChatType type;
        private final AVChatRecordState state;
        private final int duration;

        Record(AVChatType type, AVChatRecordState state, int duration) {
            this.type = type;
            this.state = state;
            this.duration = duration;
        }

        @Override public AVChatType getType() { return type; }
        @Override public AVChatRecordState getState() { return state; }
        @Override public int getDuration() { return duration; }

        @Override
        public String toJson(boolean send) {
            return "{\"type\":" + type.getValue() + ",\"state\":" + state.getValue() + ",\"duration\":" + duration + "}";
        }
    }
}
