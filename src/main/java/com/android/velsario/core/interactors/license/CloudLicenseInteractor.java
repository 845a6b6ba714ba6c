/*
 * Asks a remote time service for today's date and decides from it whether the trial license still
 * holds, reporting the outcome through the callback given to setCallback. requestCloudLicenseInfo
 * starts the request and then signals that retrieval has begun. The reply is parsed as a
 * day.month.year date; a failed request or an unparseable reply falls back to the device clock.
 * Either date goes to EndpointLicenseManager, and the result becomes onSuccess or onExpired. The
 * callback must be set before a result arrives, because the result paths call it without a null
 * check.
 */
package com.android.velsario.core.interactors.license;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.http_client.GetTimeRequest;
import com.android.velsario.core.http_client.callbacks.TimeRequestCallback;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.interfaces.license.BaseCloudLicenseInteractor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudLicenseInteractor implements BaseCloudLicenseInteractor {

    private Callback innerLicenseCallback;
    private Context context;

    public CloudLicenseInteractor(Context context){
        this.context = context;
    }

    private TimeRequestCallback timeRequestCallback = new TimeRequestCallback() {
        @Override
        public void onTimeRequestResult(String resp) {
            analyzeResponseFromService(resp);
        }

        @Override
        public void onTimeRequestError(String err) {
            //Something goes wrong, take current date*
            LogProcessor.log("Resp err: " + err);
            // A failed request still gives a verdict, judged by the device's own clock.
            analyzeLicenseByDate(new Date());
        }
    };

    @Override
    public void requestCloudLicenseInfo() {
        new GetTimeRequest(timeRequestCallback).execute();
        // Only this start notice is guarded, so a missing callback skips just this notice.
        if (innerLicenseCallback != null)
            innerLicenseCallback.onStartCloudLicenseRetrieving();
    }

    @Override
    public void setCallback(Callback clb) {
        this.innerLicenseCallback = clb;
    }

    private void analyzeResponseFromService(String response){
        // A reply such as "16.01.2021" parses to midnight of that day in the device's default time
        // zone; parse reads from the start of the text and ignores anything after the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        try {
            try {
                Date nowDate = dateFormat.parse(response);
                LogProcessor.log("Date from server: " + nowDate);
                analyzeLicenseByDate(nowDate);
            } catch (ParseException e) {
                LogProcessor.log("Unexpected response from external service");
                LogProcessor.log("Resp: " + response);
                analyzeLicenseByDate(new Date());
            }
        } catch (Exception e){
            licenseProcessingException();
        }
    }

    private void analyzeLicenseByDate(Date now){
        EndpointLicenseManager endpointLicenseManager = new EndpointLicenseManager();
        boolean isValid = endpointLicenseManager.isValidInternalLicense(now);
        if (isValid){
            innerLicenseCallback.onSuccess();
        } else {
            innerLicenseCallback.onExpired();
        }
    }

    private void licenseProcessingException(){
        innerLicenseCallback.onErrorDuringCheck(1, context.getString(R.string.msg_trial_period_processing_err));
    }

}
