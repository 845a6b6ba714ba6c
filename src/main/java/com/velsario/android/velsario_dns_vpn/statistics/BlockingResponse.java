/*
 * Holds blocking counts by key in a TreeMap, so iteration follows sorted key order.
 */
package com.velsario.android.velsario_dns_vpn.statistics;

import java.util.Map;
import java.util.TreeMap;

public class BlockingResponse
{
    public final Map<String, Integer> items = new TreeMap<>();
}
