/*
 * Stand-in for the antivirus SDK's folder monitor (com.norsavia.antivirus.foldermonitor.FolderMonitor):
 * scans the files that appear or change in one folder.
 */
package com.norsavia.antivirus.foldermonitor;

import java.io.IOException;

public interface FolderMonitor {
    String getFolderPath();

    boolean isEnabled();

    void start() throws IOException;

    void stop();

    void setCureInfectedFiles(boolean cure);

    void setMaxFileSize(long maxFileSize);

    void setScanArchived(boolean scanArchived);

    void setScanUdsAllow(boolean scanUdsAllow);

    void setScanUdsOnly(boolean scanUdsOnly);

    void setSkipRiskware(boolean skipRiskware);
}
