/*
 * Lazily builds one shared StatisticsRepositoryImpl from the first service passed in. Later calls
 * return that instance, together with its stored global result, and ignore their argument.
 */
package com.velsario.android.velsario_dns_vpn.statistics.repo;

import com.velsario.android.velsario_dns_vpn.statistics.service.StatisticsService;

public class StatisticsRepositoryCreator
{
    private static StatisticsRepository instance;

    public static StatisticsRepository get(StatisticsService service)
    {
        if(instance == null)
        {
            instance = new StatisticsRepositoryImpl(service);
        }

        return instance;
    }
}
