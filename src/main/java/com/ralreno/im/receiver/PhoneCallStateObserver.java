package com.ralreno.im.receiver;

/**
 * The state of the phone's own (GSM) call, so that an IM call is not taken during one: c() is the
 * observer, a() the state (IDLE while no phone call is known).
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT
    }

    private static PhoneCallStateObserver instance;
    private final PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;

    public static synchronized PhoneCallStateObserver c() {
        if (instance == null) {
            instance = new PhoneCallStateObserver();
        }
        return instance;
    }

    public PhoneCallStateEnum a() {
        return state;
    }
}
