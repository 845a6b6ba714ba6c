package norsavia.core;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.impl.UdsFacade;

/**
 * Internal view of the antivirus instance with access to its scanner and configuration.
 */
public interface AntivirusInternal extends Antivirus {
    UdsFacade getUdsFacade();

    AntivirusSettings getSettings();

    ScanConfig getScanConfig();

    /**
     * FolderScanQueue casts the global instance to this type to get the scanner, so that instance
     * must implement it.
     */
    Scanner getScanner();
}
