package norsavia.core;

// A mount with the device and inode numbers of its mount point (filled by SdkUtils.getFileINode).
public abstract class MountRecordBase {
    public final long[] inodeInfo = new long[2];
}
