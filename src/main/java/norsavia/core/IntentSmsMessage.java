package norsavia.core;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dorrarex.components.utils.SharedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class for parsing sms content from intent and concatenating it.
 */
public final class IntentSmsMessage extends SmsPduParser {
    public byte[] userData;

    public IntentSmsMessage(Intent intent) {
        parsePdus((Object[])intent.getSerializableExtra("pdus"));
    }

    @Override
    public final void parsePdus(Object[] pdus) {
        if (pdus != null) {
            final int length = pdus.length;
            SmsMessage[] messages = new SmsMessage[length];
            for (int i = 0; i < length; i++) messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            StringBuilder bodyText = new StringBuilder();
            ByteArrayOutputStream byteStream = null;
            try {
                byteStream = new ByteArrayOutputStream(1024);
                for (SmsMessage message : messages) {
                    String text = message.getDisplayMessageBody();
                    if (!TextUtils.isEmpty(text)) bodyText.append(text);
                    byte[] pdu = message.getUserData();
                    if (pdu != null) byteStream.write(pdu);
                }
                userData = byteStream.toByteArray();
            } catch (IOException ignore) {}
            finally {
                SharedUtils.closeQuietly(byteStream);
            }
            body = bodyText.toString();
            sender = messages[0].getOriginatingAddress();
        }
        valid = (sender != null && (userData.length > 0));
    }
}
