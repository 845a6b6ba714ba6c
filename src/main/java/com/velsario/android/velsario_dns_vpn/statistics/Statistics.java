/*
 * Eagerly created single entry point for blocking statistics. loadBlockingStats gets the shared
 * repository from StatisticsRepositoryCreator, using the service from StatisticsServiceFactory,
 * and then makes either a personal or a global request. The repository's personal handler reads
 * the keys of the last global result, so a global load must have succeeded before personal results
 * arrive.
 */
package com.velsario.android.velsario_dns_vpn.statistics;

import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;
import com.velsario.android.velsario_dns_vpn.statistics.repo.StatisticsRepository;
import com.velsario.android.velsario_dns_vpn.statistics.repo.StatisticsRepositoryCreator;
import com.velsario.android.velsario_dns_vpn.statistics.service.StatisticsServiceFactory;

import java.util.Date;
import java.util.List;

public class Statistics
{
    private static Statistics instance = new Statistics();

    private Statistics(){}
    
    public static Statistics getInstance()
    {
        return instance;
    }

    public void loadBlockingStats(boolean personalCase, Date firstDay, Date lastDay, List<String> networkIds, SuccessCallback<BlockingResponse> successCallback, ErrorCallback errorCallback)
    {
        // The creator builds the repository only once, so the service passed here matters only on
        // the first call.
        StatisticsRepository repo = StatisticsRepositoryCreator.get(StatisticsServiceFactory.get());

        if(personalCase)
        {
            repo.loadPersonal(firstDay, lastDay, networkIds, successCallback, errorCallback);
        }
        else
        {
            // networkIds is not used in the global case.
            repo.loadGlobal(firstDay, lastDay, successCallback, errorCallback);
        }
    }
}
