package event;

/**
 * A message on the EventBus: 60001 WeChat auth code, 60002 WeChat auth failed, 61001 a page's
 * triggerWindowFunc, 61002 IM logged out.
 */
public class EventBusMessage {
    private int event_code;
    private String code;
    private String message;
    private Object data;

    public EventBusMessage(int event_code, String code, Object data) {
        this(event_code, code, null, data);
    }

    public EventBusMessage(int event_code, String code, String message, Object data) {
        this.event_code = event_code;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getEvent_code() {
        return event_code;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
