/*
 * Decodes update callback messages and forwards them to an UpdateEventListener, writing replies
 * into a ValueWriter where a case expects one. handle reads a leading byte as a CallbackTypes
 * ordinal and then reads that kind's fields in a fixed order; some cases read fields only to
 * discard them. Progress messages compare against the UpdateState kept from the previous call, and
 * source messages store the URL in updateSource. Apply or restore requests go to the
 * ProductUpdater that lists the component, and kashell results are stored in kashellResult. The
 * extended callbacks reach only listeners that implement ExtendedUpdateEventListenerV2.
 */
package com.norsavia.updater.impl;

import com.norsavia.internal.ExtendedUpdateEventListenerV2;
import com.norsavia.updater.UpdateEventListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import norsavia.core.InputMessage;
import norsavia.core.MessageHandler;
import norsavia.core.ProductUpdater;
import norsavia.core.ValueWriter;

public class UpdateEventsDispatcher implements MessageHandler {
    /**
     * Set from EventKashellResult messages; volatile, so a value written on the thread running
     * handle is visible to other threads that read the field.
     */
    public volatile byte kashellResult;
    private final UpdateEventListener listener;
    /**
     * The state from the last EventProgress message; null until the first one arrives, so the
     * first progress message can never count as a Downloading to Installing change.
     */
    private UpdateState state;
    /**
     * Replaced on each EventSourceSelected message whose string parses as a URL; volatile for
     * readers on other threads.
     */
    public volatile URL updateSource;
    /**
     * May be null; apply or restore requests then answer 2 without consulting any updater.
     */
    private final List<ProductUpdater> updaters;

    static {
        UpdateEventsDispatcher.class.getSimpleName();
    }

    public UpdateEventsDispatcher(List<ProductUpdater> updaters, UpdateEventListener listener) {
        this.updaters = updaters;
        this.listener = listener;
    }

    @Override
    public final void handle(InputMessage message, ValueWriter writer) {
        // The byte is used directly as an index; a value outside 0 to 10, including a negative
        // byte, throws ArrayIndexOutOfBoundsException before any field is read.
        CallbackTypes callbackType = CallbackTypes.values()[message.nextByte()];
        switch(callbackType) {
            case EventDownloadError: {
                message.nextString();
                return;
            }
            case EventUpdateError: {
                message.nextString();
                return;
            }
            case EventFileDownload: {
                DownloadStatus.values();
                message.nextByte();
                message.nextString();
                return;
            }
            case EventProgress: {
                // Fields are read in this order: state ordinal, stage percentage, total
                // percentage, bytes downloaded.
                UpdateState newState = UpdateState.values()[message.nextByte()];
                int stagePercentage = message.nextInt();
                int totalPercentage = message.nextInt();
                int bytesDownloaded = message.nextInt();
                // Checked before state is overwritten; for example, a previous state of
                // Downloading and a new state of Installing causes an extra onUpdateEvent(2, 0)
                // call, so one message can write true twice if both listener calls return true.
                if(this.state == UpdateState.Downloading && newState == UpdateState.Installing) {
                    if(this.listener.onUpdateEvent(2, 0)) {
                        writer.writeBoolean(true);
                    }
                }

                this.state = newState;
                if(this.listener.onUpdateEvent(-1, 0)) {
                    writer.writeBoolean(true);
                }

                UpdateEventListener eventListener = this.listener;
                if(eventListener instanceof ExtendedUpdateEventListenerV2) {
                    ((ExtendedUpdateEventListenerV2)eventListener).onProgress(stagePercentage, totalPercentage, bytesDownloaded);
                }

                return;
            }
            case EventPublishMessage: {
                // Both strings are read before the listener type is checked, so plain listeners
                // still consume the whole message; the second string is never used.
                PublishMessageCode msgCode = PublishMessageCode.fromValue(message.nextInt());
                String param1 = message.nextString();
                message.nextString();
                UpdateEventListener eventListener = this.listener;
                if(!(eventListener instanceof ExtendedUpdateEventListenerV2)) {
                    return;
                }

                switch(msgCode) {
                    case ConnectionToHost: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onConnectionToHost(param1);
                        return;
                    }
                    case FileDownloaded: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onFileDownloaded(param1);
                        return;
                    }
                    case FileUpdated: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onFileUpdated(param1);
                        return;
                    }
                    case ComponentIsNotUpdated: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onComponentIsNotUpdated(param1);
                        return;
                    }
                    case InvalidSignatire: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onInvalidSignatire(param1);
                        return;
                    }
                    case GeneratingFileListToDownload: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onGeneratingFileListToDownload();
                        return;
                    }
                    case ComponentRejectedByProduct: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onComponentRejectedByProduct(param1);
                        return;
                    }
                    case StartInstallFilesForUpdate: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onStartInstallFilesForUpdate();
                        return;
                    }
                    case TaskStarted: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onTaskStarted();
                        return;
                    }
                    case SourceSelected: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onSourceSelected(param1);
                        return;
                    }
                    case FileRolledBack: {
                        ((ExtendedUpdateEventListenerV2)eventListener).onFileRolledBack(param1);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case EventPublishResult: {
                int errCode = message.nextInt();
                UpdateEventListener eventListener = this.listener;
                if(eventListener instanceof ExtendedUpdateEventListenerV2) {
                    ((ExtendedUpdateEventListenerV2)eventListener).onPublishResult(errCode);
                }

                return;
            }
            case EventSourceSelected: {
                String source = message.nextString();
                try {
                    // A string that is not a valid URL raises MalformedURLException, which is
                    // rethrown unchecked out of handle and leaves updateSource unchanged.
                    this.updateSource = new URL(source);
                    // onUpdateEvent(1, 0) is asked only when the first call returns false, so at
                    // most one true is written here.
                    if(this.listener.onUpdateEvent(5, 0)) {
                        writer.writeBoolean(true);
                    }
                    else if(this.listener.onUpdateEvent(1, 0)) {
                        writer.writeBoolean(true);
                    }

                    return;
                }
                catch(MalformedURLException e) {
                    throw new RuntimeException(e);
                }
            }
            case EventCategoryUpdateError: {
                message.nextString();
                return;
            }
            case EventCategoryApplyResult: {
                return;
            }
            case EventApplyOrRestoreUpdateByProduct: {
                String componentId = message.nextString();
                String path = message.nextString();
                boolean isApply = message.nextBoolean();
                // 2 when no updater handles the component, 0 on success, 1 on failure
                int result = 2;
                if(this.updaters == null) {
                    writer.writeInt(result);
                    return;
                }

                // Only the first updater whose component ids contain componentId acts; later
                // updaters are not asked. Any nonzero return from apply or restore becomes 1, for
                // example a restore returning -3 writes 1.
                for(ProductUpdater updater : this.updaters) {
                    if(Arrays.asList(updater.getComponentIds()).contains(componentId)) {
                        new File(path);
                        if(isApply) {
                            result = updater.apply() == 0 ? 0 : 1;
                        }
                        else {
                            result = updater.restore() == 0 ? 0 : 1;
                        }

                        break;
                    }
                }

                // Exactly one int is written on every path that returns normally from this case.
                writer.writeInt(result);
                return;
            }
            case EventKashellResult: {
                // The byte is stored as received, with no range check.
                this.kashellResult = message.nextByte();
                return;
            }
            default: {
                throw new IllegalStateException("Unknown event: " + callbackType);
            }
        }
    }

    /**
     * The kinds of update callback messages; a message's kind is the ordinal.
     */
    public enum CallbackTypes {
        /**
         * Decoded by position: EventDownloadError is 0 and EventKashellResult is 10, so reordering
         * or inserting constants changes how every incoming kind byte is read.
         */
        EventDownloadError,
        EventUpdateError,
        EventFileDownload,
        EventProgress,
        EventPublishMessage,
        EventPublishResult,
        EventSourceSelected,
        EventCategoryUpdateError,
        EventCategoryApplyResult,
        EventApplyOrRestoreUpdateByProduct,
        EventKashellResult
    }

    /**
     * The status of one downloaded file in an EventFileDownload message.
     */
    public enum DownloadStatus {
    }

    /**
     * The codes of EventPublishMessage messages.
     */
    public enum PublishMessageCode {
        /**
         * Decoded by position through fromValue: TaskStarted is 0 and ComponentRejectedByProduct
         * is 10, so the order must match the codes sent in EventPublishMessage messages.
         */
        TaskStarted,
        SourceSelected,
        ConnectionToHost,
        GeneratingFileListToDownload,
        FileDownloaded,
        InvalidSignatire,
        StartInstallFilesForUpdate,
        FileUpdated,
        FileRolledBack,
        ComponentIsNotUpdated,
        ComponentRejectedByProduct;

        /** The code with this value (its ordinal). */
        public static PublishMessageCode fromValue(int value) {
            // A value outside 0 to 10 throws ArrayIndexOutOfBoundsException; values() returns a
            // fresh array on each call.
            return values()[value];
        }
    }

    /**
     * The stage of an update in an EventProgress message; the message's kind is the ordinal.
     */
    public enum UpdateState {
        /**
         * Downloading is 0 and Installing is 1; any other state byte throws in the progress case.
         */
        Downloading,
        Installing
    }
}
