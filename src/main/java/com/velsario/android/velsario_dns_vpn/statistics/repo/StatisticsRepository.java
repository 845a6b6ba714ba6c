/*
 * Contract for fetching blocking statistics over a date range, either for given network ids or for
 * all networks. Results arrive as a BlockingResponse or an error through the callbacks.
 */
package com.velsario.android.velsario_dns_vpn.statistics.repo;

import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;
import com.velsario.android.velsario_dns_vpn.statistics.BlockingResponse;

import java.util.Date;
import java.util.List;

public interface StatisticsRepository
{
    /**
     * networkIds are sent as one comma-joined parameter.
     */
    void loadPersonal(Date startDate, Date endDate, List<String> networkIds, SuccessCallback<BlockingResponse> successCallback, ErrorCallback errorCallback);
    /**
     * Takes no network ids and returns totals for the whole date range.
     */
    void loadGlobal(Date startDate, Date endDate, SuccessCallback<BlockingResponse> successCallback, ErrorCallback errorCallback);
}
