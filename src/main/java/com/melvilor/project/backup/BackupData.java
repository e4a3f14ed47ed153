/*
 * Record contract: encode to bytes, decode while reporting success, and name the BackupType tag.
 */
package com.melvilor.project.backup;

public interface BackupData {
    byte[] toBytes();

    boolean fromBytes(byte[] bytes);

    BackupType getDataType();
}
