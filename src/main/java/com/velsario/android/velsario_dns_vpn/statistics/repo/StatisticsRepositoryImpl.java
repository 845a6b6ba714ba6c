/*
 * Fetches blocking statistics as JSON through StatisticsService and turns each top-level key into
 * an integer count in a BlockingResponse. loadGlobal keeps its parsed result in globalItems. When
 * a personal reply is parsed, loadPersonal adds each key of that stored global result that the
 * personal reply lacks, with the value 0, so personal results cover at least the global key set.
 * Because the repository is shared, globalItems stays between calls and must be set by a
 * successful loadGlobal before a personal response is handled. Both requests share
 * handleStatisticsResponse for the status check, parsing and error reporting.
 */
package com.velsario.android.velsario_dns_vpn.statistics.repo;

import android.text.TextUtils;

import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;
import com.velsario.android.velsario_dns_vpn.statistics.BlockingResponse;
import com.velsario.android.velsario_dns_vpn.statistics.service.StatisticsService;
import com.velsario.android.velsario_dns_vpn.utils.CustomDateFormatter;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StatisticsRepositoryImpl implements StatisticsRepository
{
    private StatisticsService service;

    /**
     * Holds the last successful global result. It stays null until loadGlobal succeeds and is read
     * by every personal success.
     */
    private BlockingResponse globalItems;

    StatisticsRepositoryImpl(StatisticsService service)
    {
        this.service = service;
    }

    @Override
    public void loadPersonal(Date startDate, Date endDate, List<String> networkIds, final SuccessCallback<BlockingResponse> successCallback, final ErrorCallback errorCallback)
    {
        // The ids become one comma-joined query value; for example, ["a", "b"] becomes "a,b".
        String networkIdsStr = TextUtils.join(",", networkIds);

        Call<ResponseBody> call = service.blocking(
                CustomDateFormatter.dateForStatsRequest(startDate),
                CustomDateFormatter.dateForStatsRequest(endDate),
                networkIdsStr
        );

        call.enqueue(
                new Callback<ResponseBody>()
                {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                    {

                        handleStatisticsResponse(response, new SuccessCallback<BlockingResponse>()
                        {
                            @Override
                            public void success(BlockingResponse data)
                            {
                                // Example: a global result of {ads=5, trackers=3} and a personal
                                // reply of {ads=2} give {ads=2, trackers=0}. Keys that appear only
                                // in the personal reply are kept as they are.
                                for(String key : globalItems.items.keySet())
                                {
                                    Integer value = data.items.get(key);
                                    // Missing keys read as null here because parsing never stores
                                    // null values, and they are filled with 0.
                                    data.items.put(key, value == null ? 0 : value);
                                }

                                successCallback.success(data);
                            }
                        }, errorCallback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t)
                    {
                        errorCallback.error(t);
                    }
                }
        );
    }

    @Override
    public void loadGlobal(Date startDate, Date endDate, final SuccessCallback<BlockingResponse> successCallback, final ErrorCallback errorCallback)
    {
        Call<ResponseBody> call = service.global(
                CustomDateFormatter.dateForStatsRequest(startDate),
                CustomDateFormatter.dateForStatsRequest(endDate)
        );

        call.enqueue(
                new Callback<ResponseBody>()
                {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                    {
                        handleStatisticsResponse(response, new SuccessCallback<BlockingResponse>()
                        {
                            @Override
                            public void success(BlockingResponse data)
                            {
                                // Storing the result before notifying the caller means any later
                                // personal load merges against these keys.
                                globalItems = data;
                                successCallback.success(data);
                            }
                        }, errorCallback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t)
                    {
                        errorCallback.error(t);
                    }
                }
        );
    }

    /**
     * Checks the response, parses the JSON object into a new BlockingResponse and then calls
     * either errorCallback or successCallback. Each exit path calls exactly one of the two.
     */
    private void handleStatisticsResponse(Response<ResponseBody> response, SuccessCallback<BlockingResponse> successCallback, ErrorCallback errorCallback)
    {
        ResponseBody body = response.body();
        // A non-2xx status and a missing body are reported as one generic Throwable, and no
        // parsing is attempted.
        if (!response.isSuccessful() || body == null)
        {
            errorCallback.error(new Throwable("An error has been occurred during getting data"));
            return;
        }

        BlockingResponse blockingResponse = new BlockingResponse();
        JSONObject jsonObject;
        try
        {
            String raw = body.string();

            jsonObject = new JSONObject(raw);
            // Only top-level keys are read, and nested objects are not walked.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                // optInt gives 0 for a non-numeric value and truncates fractions. For example,
                // {"ads": 4, "x": "n/a", "y": 2.7} yields ads=4, x=0, y=2.
                blockingResponse.items.put(key, jsonObject.optInt(key));
            }
        }
        catch (IOException e)
        {
            // Read and parse errors end the call here, so successCallback is never reached with
            // partial data.
            e.printStackTrace();
            errorCallback.error(e);
            return;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            errorCallback.error(e);
            return;
        }

        successCallback.success(blockingResponse);
    }
}
