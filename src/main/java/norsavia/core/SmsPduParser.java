package norsavia.core;

import android.telephony.SmsMessage;

/**
 * Class for parsing sms content from pdus.
 */
public class SmsPduParser extends SmsMessageBase {

    @Override
    public void parsePdus(Object pdus[]) {
        if (pdus != null && pdus.length > 0) {
            SmsMessage message;
            for (Object pdu : pdus) {
                message = SmsMessage.createFromPdu((byte[])pdu);
                if (message != null) {
                    if (body == null) {
                        body = "";
                    }
                    try {
                        body += message.getMessageBody();
                    } catch (Exception ignored) {}
                    if (sender == null) {
                        try {
                            sender = message.getOriginatingAddress();
                        } catch (Exception ignored) {}
                    }
                }
            }
        }
        valid = (sender != null && body != null);
    }

}
