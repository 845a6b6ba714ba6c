package norsavia.core;

import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;

// Stored data structures that no longer fit force the antivirus entries to be unpacked again.
public final class InitialUnpackStage extends UnpackStage {
    @Override
    public UnpackEntriesType beforeUnpack(File destinationFolder, UnpackEntriesType type, boolean isDataFile) {
        return isDataFile ? UnpackEntriesType.AntivirusForced : type;
    }
}
