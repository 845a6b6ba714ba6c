/*
 * Loads blocking statistics for one network id from the Statistics service and pushes them to the
 * view, sorted by threat count with the highest first. init loads the non-personal figures, and
 * each switch change reloads with the chosen flag. Every load shows progress first, and both
 * success and error hide it again.
 */
package app.android.com.secucloudkav.reporting;

import android.util.Log;

import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;
import com.velsario.android.velsario_dns_vpn.statistics.BlockingResponse;
import com.velsario.android.velsario_dns_vpn.statistics.Statistics;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class ReportingFragmentPresenter
{
    private Statistics repo;
    private ReportingFragmentView view;
    private String networkId;

    ReportingFragmentPresenter(ReportingFragmentView view, Statistics repo, String networkId) {
        this.view = view;
        this.repo = repo;
        this.networkId = networkId;
    }

    void init() {
        loadStatistics(false);
    }

    private void log(String s) {
        Log.i(this.getClass().getName(), s);
    }

    private void loadStatistics(final boolean personal) {
        view.progress(true);
        SuccessCallback<BlockingResponse> success = new SuccessCallback<BlockingResponse>() {
            @Override
            public void success(BlockingResponse result) {
                Map<String, Integer> sorted = sortMapByAmountOfThreatsDesc(result.items);
                view.progress(false);
                view.setItems(personal, sorted);
                view.setNetworkId(networkId);
            }
        };
        ErrorCallback error = new ErrorCallback() {
            @Override
            public void error(Throwable throwable) {
                // On failure only the spinner is hidden; rows from an earlier load stay on screen.
                view.progress(false);
            }
        };

        // The query runs from one year back to one day ahead of now, so today's events fall inside
        // the window.
        Calendar fromC = Calendar.getInstance();
        fromC.roll(Calendar.YEAR, -1);
        Calendar toC = Calendar.getInstance();
        toC.add(Calendar.DAY_OF_YEAR, 1);

        // The request always names just this one network id.
        List<String> networkIds = Collections.singletonList(this.networkId);
        repo.loadBlockingStats(personal, fromC.getTime(), toC.getTime(), networkIds, success, error);
    }

    private Map<String, Integer> sortMapByAmountOfThreatsDesc(Map<String, Integer> items) {
        // The comparator puts larger counts first, so the TreeMap iterates in descending count
        // order and groups names that share a count.
        Map<Integer, Set<String>> integerSetMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                if (o1.intValue() == o2.intValue()) {
                    return 0;

                } else if (o2 > o1) {
                    return 1;
                }
                return -1;
            }
        });

        for (Map.Entry<String, Integer> stringIntegerEntry : items.entrySet()) {
            Integer value = stringIntegerEntry.getValue();
            if (integerSetMap.containsKey(value)) {
                integerSetMap.get(value).add(stringIntegerEntry.getKey());
            } else {
                // A TreeSet orders names that share a count alphabetically.
                Set<String> set = new TreeSet<>();
                set.add(stringIntegerEntry.getKey());
                integerSetMap.put(value, set);
            }
        }

        // Flattening into a LinkedHashMap keeps that order for the view; for example {a=3, b=5,
        // c=3} becomes b=5, a=3, c=3.
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, Set<String>> integerSetEntry : integerSetMap.entrySet()) {
            for (String s : integerSetEntry.getValue()) {
                result.put(s, integerSetEntry.getKey());
            }
        }

        return result;
    }

    void onPersonalSwitchValueChanged(boolean personal) {
        loadStatistics(personal);
    }
}
