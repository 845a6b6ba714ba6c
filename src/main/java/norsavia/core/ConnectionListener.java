package norsavia.core;

public interface ConnectionListener {
    void onDisconnected(ChannelHandle channel);
}
