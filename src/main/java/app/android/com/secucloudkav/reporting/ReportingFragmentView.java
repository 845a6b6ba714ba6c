/*
 * Display calls the reporting presenter makes: progress toggling, threat-count rows and network
 * id.
 */
package app.android.com.secucloudkav.reporting;

import java.util.Map;

public interface ReportingFragmentView {
    void progress(boolean progress);
    void setItems(boolean personal, Map<String, Integer> items);

    void setNetworkId(String userId);
}
