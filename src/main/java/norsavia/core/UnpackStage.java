package norsavia.core;

import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;

// A step run around each bases unpack: before it (it may change what is unpacked) and after a successful one.
public abstract class UnpackStage {
    public abstract UnpackEntriesType beforeUnpack(File destinationFolder, UnpackEntriesType type, boolean isDataFile);

    public void afterUnpack() {
    }
}
