// Stand-in for the SDK's SMS receiver (not in this code base), named by SmsHandlerApi's @SdkHandler as the class
// its handler is injected into. Nothing here registers or starts it.
package com.norsavia.shared.cellmon;

public class SMSReceiver {
}
