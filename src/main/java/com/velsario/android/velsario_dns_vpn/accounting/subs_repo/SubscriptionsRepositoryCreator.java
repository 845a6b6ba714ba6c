/*
 * Hands out one shared SubscriptionsRepository, built lazily around the AccountingService given on
 * the first call.
 */
package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService;

public class SubscriptionsRepositoryCreator
{
    private static SubscriptionsRepository repo;

    private SubscriptionsRepositoryCreator(){}

    public static SubscriptionsRepository get(AccountingService service)
    {
        // Once the repository exists, the service argument of later calls is ignored.
        if(repo == null)
        {
            repo = new SubscriptionsRepositoryImpl(service);
        }

        return repo;
    }
}
