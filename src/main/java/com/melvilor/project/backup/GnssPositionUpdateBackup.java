/*
 * Uses the GNSS position insert layout but reports the update type.
 */
package com.melvilor.project.backup;

public class GnssPositionUpdateBackup extends GnssPositionInsertBackup {
    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GNSS_POSITION_UPDATE;
    }
}
