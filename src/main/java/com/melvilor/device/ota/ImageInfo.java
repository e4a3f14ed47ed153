package com.melvilor.device.ota;

/**
 * What the device reports about its current firmware image (OtaPacketUtil.parseStatusFrame):
 * hardware revision, version, file size and packet size. The packet size is the block size the
 * updater sends; the status frame carries no start address, so it stays 0 unless set.
 */
public class ImageInfo {
    private HardwareRevision revision = HardwareRevision.UNKNOWN;
    private String version;
    private int fileSize;
    private int packetSize;
    private int startAddress;

    public HardwareRevision getRevision() {
        return revision;
    }

    public void setHardwareRevision(HardwareRevision revision) {
        this.revision = revision;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getBlockSize() {
        return packetSize;
    }

    public void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    public int getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(int startAddress) {
        this.startAddress = startAddress;
    }
}
