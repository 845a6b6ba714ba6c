package norsavia.core;

final class MountEntry extends MountRecordBase {

    final String device;
    final String mountPoint;
    final String fsType;

    private final String options;

    MountEntry(String device, String mountPoint,
               String type, String options) {
        this.device = device;
        this.mountPoint = mountPoint;
        this.fsType = type;
        this.options = options;
    }

    public String toString() {
        return device + " " + mountPoint + " " + fsType + " " + options
                + inodeInfo[0] + "," + inodeInfo[1];
    }
}
