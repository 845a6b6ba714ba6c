/*
 * Mutable holder for the texts, icon, id and optional progress of one notification, read by
 * NotificationHelper when it builds the notification.
 */
package app.android.com.secucloudkav.notifications;

public class NotificationData {
    /**
     * Passed to notify; a later notification with the same id replaces the one on screen.
     */
    private int notifId;
    /**
     * Shown as the ticker; the next two fields are the title and the body text.
     */
    private String textWhenNotifAppear;
    private String textInTopOfMessage;
    private String textMessageDescription;
    /**
     * A drawable resource id used as the small icon.
     */
    private int iconCode;
    /**
     * -1 means no progress bar. Values from 0 up are drawn against a maximum of 100, and 100 or
     * more is treated as complete.
     */
    private int progressValue = -1;

    public NotificationData(int notifId, String textWhenNotifAppear, String textInTopOfMessage,
                            String textMessageDescription, int iconCode) {
        this.notifId = notifId;
        this.textWhenNotifAppear = textWhenNotifAppear;
        this.textInTopOfMessage = textInTopOfMessage;
        this.textMessageDescription = textMessageDescription;
        this.iconCode = iconCode;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public int getNotifId() {
        return notifId;
    }

    public void setNotifId(int notifId) {
        this.notifId = notifId;
    }

    public String getTextWhenNotifAppear() {
        return textWhenNotifAppear;
    }

    public void setTextWhenNotifAppear(String textWhenNotifAppear) {
        this.textWhenNotifAppear = textWhenNotifAppear;
    }

    public String getTextInTopOfMessage() {
        return textInTopOfMessage;
    }

    public void setTextInTopOfMessage(String textInTopOfMessage) {
        this.textInTopOfMessage = textInTopOfMessage;
    }

    public String getTextMessageDescription() {
        return textMessageDescription;
    }

    public void setTextMessageDescription(String textMessageDescription) {
        this.textMessageDescription = textMessageDescription;
    }

    public int getIconCode() {
        return iconCode;
    }
}
