package com.android.velsario.core.interactors.rtp.folder_monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEntry;
import com.norsavia.SdkTestState;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class FolderMonitorManagerTest {

    @Test
    public void folderMonitorCatchesAnEicarFileWrittenIntoDownload() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        new FolderMonitorManager(app).startMonitoringOfDownloadsFolder();

        File eicar = SdkTestState.writeEicar(new File(download, "eicar.com"));

        assertTrue(SdkTestState.await(() -> !HistoryBean.listAll().isEmpty()));
        List<HistoryEntry> entries = HistoryBean.listAll();
        assertEquals(eicar.getAbsolutePath(), entries.get(0).getFilePath());
        assertEquals("EICAR-Test-File", entries.get(0).getVirusName());
        assertEquals(app.getString(R.string.txt_threat_dest_by_fm), entries.get(0).getDescription());
    }
}
