package com.velsario.android.velsario_dns_vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import com.android.velsario.core.tmp_utils.ConnectivityHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Sends the device's DNS queries to one DNS server. The tunnel takes only that server's address;
 * each UDP query read from it goes on to the server through a protected socket, and the answer is
 * written back. Status and statistics are broadcast locally with EVENT_EXTRA.
 */
public class VelsarioVpnService extends VpnService implements Runnable {
    public static final String EVENT_STATUS_CHANGED = "com.velsario.android.velsario_dns_vpn.STATUS_CHANGED";
    public static final String EVENT_STAT_CHANGED = "com.velsario.android.velsario_dns_vpn.STAT_CHANGED";
    public static final String EVENT_ALREADY_REGISTERED = "com.velsario.android.velsario_dns_vpn.ALREADY_REGISTERED";
    public static final String EVENT_SUBSCRIPTION_FAILED = "com.velsario.android.velsario_dns_vpn.SUBSCRIPTION_FAILED";
    public static final String EVENT_EXTRA = "EVENT_EXTRA";

    private static final String TAG = "VelsarioVpnService";
    private static final String CHANNEL_ID = "velsario_dns_vpn";
    private static final int NOTIFICATION_ID = 1;
    private static final String TUNNEL_ADDRESS = "10.111.222.1";
    private static final int DNS_PORT = 53;

    /**
     * Status of the service in this process.
     */
    public static volatile DnsStatus vpnStatus = DnsStatus.STOPPED;

    private final Statistics statistics = new Statistics();
    private ParcelFileDescriptor tunnel;
    private Thread thread;
    private PendingIntent notificationIntent;
    private String dns;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Command command = Command.values()[intent.getIntExtra("COMMAND", Command.START.ordinal())];
        boolean wasRunning = closeTunnel();
        if (command == Command.START) {
            dns = intent.getStringExtra("EXTRA_DNS");
            notificationIntent = intent.getParcelableExtra("NOTIFICATION_INTENT");
            boolean wifi = intent.getBooleanExtra("EXTRA_USE_WIFI_ONLY", false);
            boolean mobile = intent.getBooleanExtra("extra-protext-mobile", false);
            setStatus(wasRunning ? DnsStatus.RECONNECTING : DnsStatus.STARTING);
            if (wifi && ConnectivityHelper.isConnectedWifi(this)
                    || mobile && ConnectivityHelper.isConnectedMobile(this)) {
                establish();
            } else {
                setStatus(DnsStatus.WAIT_FOR_NETWORK);
            }
        } else if (command == Command.PAUSE) {
            setStatus(DnsStatus.SUSPENDED);
        } else {
            setStatus(DnsStatus.STOPPING);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void establish() {
        try {
            InetAddress server = InetAddress.getByName(dns);
            tunnel = new Builder().setSession(getApplicationInfo().loadLabel(getPackageManager()).toString())
                    .addAddress(InetAddress.getByName(TUNNEL_ADDRESS), 32)
                    .addDnsServer(server)
                    .addRoute(server, 32)
                    .setConfigureIntent(notificationIntent)
                    .establish();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "establish", e);
        }
        if (tunnel == null) {
            setStatus(DnsStatus.RECONNECTING_NETWORK_ERROR);
            return;
        }
        thread = new Thread(this, TAG);
        thread.start();
        setStatus(DnsStatus.RUNNING);
    }

    /**
     * Returns whether a tunnel was open.
     */
    private boolean closeTunnel() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        boolean open = tunnel != null;
        tunnel = FileHelper.closeOrWarn(tunnel, TAG, "closeTunnel");
        return open;
    }

    @Override
    public void onRevoke() {
        closeTunnel();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        closeTunnel();
        setStatus(DnsStatus.STOPPED);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Forwards the queries of the tunnel until this thread is interrupted or the tunnel closes.
     */
    @Override
    public void run() {
        ParcelFileDescriptor tunnel = this.tunnel;
        try (DatagramSocket socket = new DatagramSocket()) {
            protect(socket);
            socket.setSoTimeout(5000);
            FileInputStream in = new FileInputStream(tunnel.getFileDescriptor());
            FileOutputStream out = new FileOutputStream(tunnel.getFileDescriptor());
            StructPollfd poll = new StructPollfd();
            poll.fd = tunnel.getFileDescriptor();
            poll.events = (short) OsConstants.POLLIN;
            byte[] packet = new byte[32767];
            while (!Thread.currentThread().isInterrupted()) {
                if (Os.poll(new StructPollfd[]{poll}, 1000) == 0) {
                    continue;
                }
                int length = in.read(packet);
                int headerLength = (packet[0] & 0x0f) * 4;
                // IPv4 UDP to port 53 only.
                if (length < headerLength + 8 || (packet[0] >> 4) != 4 || packet[9] != 17
                        || ((packet[headerLength + 2] & 0xff) << 8 | packet[headerLength + 3] & 0xff) != DNS_PORT) {
                    continue;
                }
                forward(socket, out, packet, headerLength, length);
            }
        } catch (IOException | ErrnoException e) {
            Log.i(TAG, "tunnel closed: " + e);
        }
    }

    private void forward(DatagramSocket socket, FileOutputStream out, byte[] packet, int headerLength, int length) {
        statistics.queries++;
        byte[] query = Arrays.copyOfRange(packet, headerLength + 8, length);
        try {
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(dns), DNS_PORT));
            DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
            socket.receive(answer);
            out.write(answerPacket(packet, headerLength, answer.getData(), answer.getLength()));
            statistics.answers++;
        } catch (IOException e) {
            statistics.failures++;
        }
        broadcast(EVENT_STAT_CHANGED, statistics);
    }

    /**
     * An IPv4 UDP packet carrying the answer back to the sender of the query.
     */
    private static byte[] answerPacket(byte[] query, int queryHeaderLength, byte[] data, int length) {
        byte[] packet = new byte[28 + length];
        packet[0] = 0x45;
        packet[2] = (byte) (packet.length >> 8);
        packet[3] = (byte) packet.length;
        packet[8] = 64;
        packet[9] = 17;
        System.arraycopy(query, 16, packet, 12, 4);
        System.arraycopy(query, 12, packet, 16, 4);
        int sum = 0;
        for (int i = 0; i < 20; i += 2) {
            sum += (packet[i] & 0xff) << 8 | packet[i + 1] & 0xff;
        }
        sum = (sum & 0xffff) + (sum >> 16);
        sum = ~((sum & 0xffff) + (sum >> 16));
        packet[10] = (byte) (sum >> 8);
        packet[11] = (byte) sum;
        // Ports swapped; a zero UDP checksum means none.
        System.arraycopy(query, queryHeaderLength + 2, packet, 20, 2);
        System.arraycopy(query, queryHeaderLength, packet, 22, 2);
        packet[24] = (byte) ((8 + length) >> 8);
        packet[25] = (byte) (8 + length);
        System.arraycopy(data, 0, packet, 28, length);
        return packet;
    }

    private void setStatus(DnsStatus status) {
        vpnStatus = status;
        if (status != DnsStatus.STOPPED) {
            startForeground(NOTIFICATION_ID, notification(status));
        }
        broadcast(EVENT_STATUS_CHANGED, status);
    }

    private void broadcast(String event, Serializable extra) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(event).putExtra(EVENT_EXTRA, extra));
    }

    private Notification notification(DnsStatus status) {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(label)
                .setContentText(DnsStatusToStringConverter.convertToString(this, status))
                .setContentIntent(notificationIntent)
                .setOngoing(true)
                .build();
    }
}
