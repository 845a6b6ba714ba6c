package norsavia.core;

import android.util.SparseArray;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

// One connected channel: its reader and writer, the calls waiting for answers and the subscriptions.
final class Connection implements SubscriptionFactory, SubscriptionKeys {
    final ChannelHandle sender;
    final DispatcherChain dispatcherChain;
    final SubscriptionRegistry subscriptionRegistry;
    final CallKey callKey = new CallKey(0, false);
    final MessageHeader header = new MessageHeader();
    final BufferMessageReader reader = new BufferMessageReader();
    final BufferMessageWriter writer = new BufferMessageWriter();
    final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    final HashMap<Integer, PendingResponse> pendingResponses = new HashMap<>();
    private final AtomicInteger callIds = new AtomicInteger();

    Connection(ChannelHandle channel, DispatcherChain dispatchers, RpcService listener,
               SubscriptionRegistry subscriptions) {
        this.sender = channel;
        this.dispatcherChain = dispatchers;
        this.subscriptionRegistry = subscriptions;
    }

    final int nextCallId() {
        return callIds.incrementAndGet();
    }

    static void completeResponse(PendingResponse response) {
        synchronized (response) {
            response.done = true;
            response.notifyAll();
        }
    }

    final OutgoingMessage createOutgoingMessage(CallKey key) {
        return new OutgoingMessage(this, key);
    }

    // Asks the other side to create the named handler and waits for its subscription.
    @Override
    public final Subscription openSubscription(String name) {
        int callId = nextCallId();
        PendingResponse response = new PendingResponse();
        synchronized (pendingResponses) {
            pendingResponses.put(callId, response);
        }
        BufferMessageWriter request = new BufferMessageWriter(this);
        MessageHeader requestHeader = new MessageHeader();
        requestHeader.init(callId, 0, 0, false);
        request.header = requestHeader;
        request.writeInt(0);
        request.writeString(name);
        try {
            synchronized (response) {
                sender.send(request.finish());
                while (!response.done) {
                    response.wait();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to open subscription " + name, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while opening subscription " + name, e);
        } finally {
            synchronized (pendingResponses) {
                pendingResponses.remove(callId);
            }
        }
        return response.subscription;
    }

    @Override
    public final void release(Subscription subscription) {
        subscriptionRegistry.remove(subscription);
    }

    @Override
    public final CallKey findKey(Subscription subscription) {
        if (subscription instanceof ResponseSubscription) {
            return ((ResponseSubscription) subscription).key;
        }
        return subscriptionRegistry.findKey(subscription);
    }

    @Override
    public final void close() {
        IoUtils.closeQuietly(sender);
        synchronized (pendingResponses) {
            for (PendingResponse response : pendingResponses.values()) {
                completeResponse(response);
            }
        }
    }
}
