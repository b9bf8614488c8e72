/*
 * Event that the picture screens post on EventBus. The list constructor leaves path null and the
 * path constructor leaves pictures null, so subscribers should read the field that matches
 * getEvent. eventTag carries the caller's tag back so a subscriber can match the event to its own
 * request.
 */
package com.ralreno.ecar.module.picture;

import java.util.List;

public class PictureEvent {
    public static final String EVENT_PICTURE_SELECTED = "picture.selected";
    public static final String EVENT_SHOOT_COMPLETE = "shoot.complete";
    public static final String EVENT_PICTURE_CROP = "picture.crop";

    private int eventTag;
    private String event;
    private String path;
    private List<String> pictures;

    /**
     * Package-private, so only code in this package, such as SelectPictureActivity, builds list
     * events; the public path constructor serves the camera subpackage.
     */
    PictureEvent(String event, List<String> pictures, int eventTag) {
        this.event = event;
        this.pictures = pictures;
        this.eventTag = eventTag;
    }

    public PictureEvent(String event, String path, int eventTag) {
        this.event = event;
        this.path = path;
        this.eventTag = eventTag;
    }

    public int getEventTag() {
        return eventTag;
    }

    public String getEvent() {
        return event;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPictures() {
        return pictures;
    }
}
