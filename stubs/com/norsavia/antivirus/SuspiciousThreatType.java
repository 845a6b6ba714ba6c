/*
 * Stand-in for the antivirus SDK's kinds of suspicious application behaviour
 * (com.norsavia.antivirus.SuspiciousThreatType).
 */
package com.norsavia.antivirus;

public enum SuspiciousThreatType {
    BankCredential, BankSms, CanRootDevice, DeviceAdmin, ReadSms, ReceiveSms, ReceiveSmsSamePort,
    ScreenCapture, SendSms, WriteSms
}
