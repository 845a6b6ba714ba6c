package norsavia.core;

import com.norsavia.shared.BasesIndexFile;
import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;
import java.io.IOException;

// After an unpack, writes the index of the bases files and their sizes that the next unpack compares against.
public final class FinalUnpackStage extends UnpackStage {
    private File folder;

    @Override
    public UnpackEntriesType beforeUnpack(File destinationFolder, UnpackEntriesType type, boolean isDataFile) {
        folder = destinationFolder;
        return type;
    }

    @Override
    public void afterUnpack() {
        try {
            new BasesIndexFile(folder).write();
        } catch (IOException ignored) {
        }
    }
}
