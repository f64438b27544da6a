/*
 * Setters fill a notification's fields, with the payload typed by T. Because the class is
 * Serializable, serialising it fails at run time unless the payload object is Serializable too.
 */
package base;

import java.io.Serializable;

/**
 * A clicked push notification, handed on in the MSG_NOTIFICATION_ACTION broadcast.
 */
public class NotificationBean<T> implements Serializable {
    private String desc;
    private int pushType;
    private boolean passthrough;
    private T source;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setPassthrough(boolean passthrough) {
        this.passthrough = passthrough;
    }

    public void setSource(T source) {
        this.source = source;
    }
}
