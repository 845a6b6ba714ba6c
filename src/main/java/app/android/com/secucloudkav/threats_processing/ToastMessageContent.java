package app.android.com.secucloudkav.threats_processing;

/**
 * One threat alert: its type (2 suspicious, otherwise a virus) and the text to show.
 */
public class ToastMessageContent {

    private final int type;
    private final String message;

    public ToastMessageContent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToastMessageContent)) return false;
        ToastMessageContent other = (ToastMessageContent) o;
        return type == other.type
                && (message == null ? other.message == null : message.equals(other.message));
    }

    @Override
    public int hashCode() {
        return 31 * type + (message != null ? message.hashCode() : 0);
    }
}
