/*
 * Receives mode 3 call events that no CallFilter step decided.
 */
package norsavia.core;

import com.norsavia.antispam.CustomFilter;

interface FilterEventHandler {

    void handleEvent(FilterEvent ev, CustomFilter customFilter);

}
