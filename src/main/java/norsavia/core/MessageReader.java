package norsavia.core;

import com.norsavia.remoting.protocol.WrongCastException;

import java.io.IOException;
import java.nio.ByteBuffer;

class MessageReader implements Runnable {
    private static final String TAG = MessageReader.class.getSimpleName();

    private final ChannelHandle channel;
    private final Connection connection;
    private final MessageHeader header;

    MessageReader(ChannelHandle channel, Connection connection) {
        this.channel = channel;
        this.connection = connection;
        this.header = new MessageHeader();
    }

    @Override
    public void run() {
        final MessageHeader header = this.header;
        while (true) {
            ByteBuffer buffer;
            PendingResponse response;
            try {
                buffer = channel.readMessage(header);
                Connection conn = connection;
                switch (header.messageType) {
                    // Handle requests
                    case 0:
                        // Request
                        if (header.methodId == 0) {
                            // чтение типа удаленного сообщения + ключа
                            try {
                                BufferMessageReader reader = conn.reader;
                                reader.buffer = buffer;
                                switch (reader.nextInt()) {
                                    case 0:
                                        String className = reader.nextString();
                                        Object instance = null;
                                        try {
                                            Class<?> cls = Class.forName(className, false,
                                                    MessageReader.class.getClassLoader());
                                            if (MessageHandler.class.isAssignableFrom(cls)) {
                                                instance = cls.newInstance();
                                            }
                                        } catch (Exception e) {
                                        }

                                        if (instance instanceof MessageHandler) {
                                            // создаем новый ключ
                                            int id = conn.nextCallId();
                                            CallKey newKey = new CallKey(id, false);

                                            // create subscription and register it
                                            Subscription subscription = new ServerSubscription();
                                            conn.subscriptionRegistry.add(subscription, newKey);
                                            conn.dispatcherChain.register(newKey, (MessageHandler) instance);

                                            BufferMessageWriter writer = conn.writer;
                                            writer.setKeyTable(conn);
                                            conn.header.init(header.callId, 1, 0, false);
                                            writer.header = conn.header;
                                            writer.writeSubscription(subscription);

                                            ByteBuffer newBuffer = writer.finish();
                                            conn.sender.send(newBuffer);
                                        } else {
                                            throw new IllegalStateException("Requested class " + className + " not found");
                                        }
                                        break;
                                    case 1:
                                        // release subscription & remove subscription from registry
                                        CallKey removedKey = reader.readKey(true);

                                        // remove registered dispatcher
                                        DispatcherEntry dentry = conn.dispatcherChain.dispatchers.get(removedKey);
                                        if (dentry != null) {
                                            --dentry.refCount;
                                            if (dentry.refCount == 0) {
                                                conn.dispatcherChain.dispatchers.remove(removedKey);
                                            }
                                        }
                                        conn.subscriptionRegistry.removeKey(removedKey);
                                        break;
                                }
                            } catch (WrongCastException e) {
                            }
                        } else {
                            // search for dispatcher
                            conn.callKey.assign(header.methodId, header.oneWay);
                            MessageHandler dispatcher =
                                    conn.dispatcherChain.findDispatcher(conn.callKey);

                            if (dispatcher != null) {
                                BufferMessageWriter writer = conn.writer;
                                BufferMessageReader reader = conn.reader;
                                writer.setKeyTable(conn);
                                reader.buffer = buffer;
                                dispatcher.handle(reader, writer);
                                if (header.callId != 0) {
                                    conn.header.init(header.callId, 1, header.methodId, header.oneWay);
                                    writer.header = conn.header;
                                    ByteBuffer newBuffer = writer.finish();
                                    conn.sender.send(newBuffer);
                                }
                            } else {
                                throw new IllegalStateException("Requested dispatcher with id: " +
                                        header.methodId + " not found");
                            }
                        }
                        break;
                    // Handle sync response
                    case 1:
                        synchronized (conn.pendingResponses) {
                            response = conn.pendingResponses.get(header.callId);
                        }

                        // не нашли? будем искать дальше
                        if (response == null) {
                            PendingRequest request;
                            synchronized (conn.pendingRequests) {
                                int index = conn.pendingRequests.indexOfKey(header.callId);
                                request = conn.pendingRequests.valueAt(index);
                                conn.pendingRequests.removeAt(index);
                            }

                            if (request != null) {
                                request.setBuffer(buffer);
                                synchronized (request) {
                                    request.notify();
                                }
                            }
                            continue;
                        }

                        try {
                            BufferMessageReader reader = conn.reader;
                            reader.buffer = buffer;
                            response.subscription = new ResponseSubscription(conn,
                                    reader.readKey(true));
                        } catch (WrongCastException e) {
                        } finally {
                            Connection.completeResponse(response);
                        }
                        break;
                    // handle async response
                    case 2:
                        synchronized (conn.pendingResponses) {
                            response = conn.pendingResponses.get(header.callId);
                        }

                        if (response == null) {
                            PendingRequest request;
                            synchronized (conn.pendingRequests) {
                                int index = conn.pendingRequests.indexOfKey(header.callId);
                                request = conn.pendingRequests.valueAt(index);
                                conn.pendingRequests.removeAt(index);
                            }
                            if (request != null) {
                                request.setBuffer(buffer);
                                request.release();
                                synchronized (request) {
                                    request.notify();
                                }
                            }
                            continue;
                        }
                        Connection.completeResponse(response);
                        break;
                    default:
                        throw new IllegalStateException("Unknown header type");
                }
            } catch (IOException e) {
                // channel closed
                break;
            }
        }
    }
}
