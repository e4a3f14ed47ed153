/*
 * Reuses RawDataBackup's id-plus-payload encoding, tagged TYPE_BACKUP_CAD_ATTRIBUTE_UPDATE.
 */
package com.melvilor.project.backup;

public class CadAttributeBackup extends RawDataBackup{
    public CadAttributeBackup()
    {
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_CAD_ATTRIBUTE_UPDATE;
    }
}
