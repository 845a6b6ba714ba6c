package com.android.velsario.core.interactors.scanning_functionality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.BaseScanInteractor;
import com.norsavia.SdkTestState;
import com.norsavia.antivirus.AntivirusInstance;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class SDKScanInteractorTest {

    @Test
    public void folderScanReportsTheEicarFileAndQuarantinesIt() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        File folder = new File(Environment.getExternalStorageDirectory(), "to-scan");
        File eicar = SdkTestState.writeEicar(new File(folder, "eicar.com"));
        File clean = new File(folder, "notes.txt");
        try (FileWriter out = new FileWriter(clean)) {
            out.write("nothing to see here");
        }

        final CoreScanResults[] results = {null};
        SDKScanInteractor interactor = new SDKScanInteractor(app);
        interactor.setInteractorCallback(new BaseScanInteractor.ScanInteractorCallback() {
            @Override public void onScanStart() { }
            @Override public void onScanProgressChanged(int scanPercent) { }
            @Override public void onScanError(int errorCode, String description) { }
            @Override public void onScanInfo(int infoCode, String infoDescription) { }

            @Override
            public void onScanStop(CoreScanResults scanResults, long timeSpent) {
                results[0] = scanResults;
            }
        });
        interactor.startScanInAccordanceToType(ScanningProcessor.SCAN_MODE_FOLDER, folder.getAbsolutePath(),
                System.currentTimeMillis());

        assertTrue(SdkTestState.await(() -> results[0] != null));
        assertEquals(1, results[0].mVirusesDetected);
        assertEquals(1, results[0].mFilesQuarantined);
        assertFalse(eicar.exists());
        assertTrue(clean.exists());
        assertEquals(1, AntivirusInstance.getInstance().getQuarantineObjectsCount());
        assertEquals("eicar.com", AntivirusInstance.getInstance().getQuarantineItems(0, 0).get(0).mFileName);
    }
}
