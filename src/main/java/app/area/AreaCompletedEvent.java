package app.area;

import com.ralreno.ecar.model.select.AreaInfo;

/**
 * Posted on the event bus when an area is picked. action is "select.area.completed"; level is
 * "select.area.province" or "select.area.city"; category tells which request asked (e.g.
 * "select.area.car"); source is the page that started the pick (e.g. "from.pub.activity").
 */
public class AreaCompletedEvent {
    private final String action;
    private final AreaInfo area;
    private final String level;
    private final String category;
    private final String source;

    public AreaCompletedEvent(String action, AreaInfo area, String level, String category, String source) {
        this.action = action;
        this.area = area;
        this.level = level;
        this.category = category;
        this.source = source;
    }

    public String getAction() {
        return action;
    }

    public String getEventName() {
        return action;
    }

    public AreaInfo getArea() {
        return area;
    }

    public String getLevel() {
        return level;
    }

    public String getAreaLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public String getSelectTag() {
        return category;
    }

    public String getRequestTag() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getFrom() {
        return source;
    }

    public String getFromPage() {
        return source;
    }
}
