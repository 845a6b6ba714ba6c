/*
 * Stand-in for the antivirus SDK's update callback (com.norsavia.updater.UpdateEventListener).
 * Events: -1 progress, 0 task started, 1 source selected, 2 bases downloaded, 3 bases applied, 4 task
 * finished. Results of event 4: 0 success, 1 no new bases, 2 failed, 3 canceled, 5 no connection to a
 * source, 6 bases corrupted; other events carry 0. Answering true cancels the update.
 */
package com.norsavia.updater;

public interface UpdateEventListener {
    boolean onUpdateEvent(int event, int result);
}
