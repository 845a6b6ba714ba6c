package norsavia.core;

public final class SmsHelpers {
}
