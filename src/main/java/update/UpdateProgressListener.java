package update;

import java.util.List;

/**
 * Result of a firmware download: the firmware cut into protocol frames, its checksum and size, or
 * an error code and message.
 */
public interface UpdateProgressListener {
    void onFirmwareReady(List<byte[]> firmwareChunks, byte[] firmwareData, int size);

    void onError(int code, String msg);
}
