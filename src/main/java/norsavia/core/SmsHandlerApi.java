package norsavia.core;

import android.content.Context;

import com.norsavia.shared.cellmon.SMSReceiver;

import kaspersky.com.annotations.SdkHandler;

@SdkHandler(baseInterface = SmsHandlerApi.class, classToInject = SMSReceiver.class)
public interface SmsHandlerApi {

    boolean handleSms(Context context, String body, String sender);

    boolean handleSms(Context context, String body, String sender, byte[] originByteMessage);
}
