package com.android.velsario.core.storage.entities.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.norsavia.SdkTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class HashUtilsTest {
    private SdkSampleApplication app;

    @Before
    public void startApp() throws Exception {
        StandInServers.start();
        app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
    }

    @Test
    public void aDownloadWithAKnownBadHashIsQuarantinedAndRecorded() throws Exception {
        File eicar = SdkTestState.writeEicar(new File(HashUtils.getDownloadFolder(), "eicar.com"));
        final String md5 = HashUtils.hash(eicar);

        HashUtils.runHashProtection(eicar.getAbsolutePath(), app);
        assertTrue(SdkTestState.await(() -> !HashBean.findByHash(md5).isEmpty() && !eicar.exists()));
        assertTrue(HashBean.findByHash(md5).get(0).isInfected());
        assertEquals(1, app.getAntivirus().getQuarantineObjectsCount());
        assertEquals("EICAR-Test-File", HistoryBean.listAllDesc().get(0).getVirusName());
        assertEquals(HistoryEvent.ADD_TO_QUARANTINE, HistoryRepositoryFactory.get().getLastEvent().getEvent());
    }

    @Test
    public void aHashTheServerDoesNotKnowIsCachedCleanAndTheFileStays() throws Exception {
        File file = new File(HashUtils.getDownloadFolder(), "notes.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("plain notes " + System.nanoTime());
        }
        final String md5 = HashUtils.hash(file);

        HashUtils.runHashProtection(file.getAbsolutePath(), app);
        assertTrue(SdkTestState.await(() -> !HashBean.findByHash(md5).isEmpty()));
        assertFalse(HashBean.findByHash(md5).get(0).isInfected());
        assertTrue(file.exists());
        assertEquals(0, app.getAntivirus().getQuarantineObjectsCount());
    }

    @Test
    public void aHashedDownloadIsClosedAgain() throws Exception {
        File file = new File(HashUtils.getDownloadFolder(), "closed.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("closed notes");
        }

        HashUtils.hash(file);
        // The process's open files, as Linux lists them.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(file.getCanonicalPath().equals(open.getCanonicalPath()));
        }
    }
}
