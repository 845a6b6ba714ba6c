package norsavia.core;

public class SmsMessageBase {

    public String body;
    public String sender;

    boolean valid;

    SmsMessageBase() {
    }

    public void parsePdus(Object pdus[]) {
    }

    public boolean isValid() {
        return valid;
    }

}
