/*
 * Plain mutable record of one download: a name, progress and total as ints, and a status that
 * starts as NO_STATUS in both constructors. The no-argument constructor leaves the name null and
 * both counts at 0, and nothing ties progress to total.
 */
package com.melvilor.setting;

public class DownloadTask {
    public enum DownloadStatus {
        NO_STATUS,
        PAUSE,
        DOWNLOADING
    }

    private String name;
    private int progress;
    private int total;
    private DownloadStatus status = DownloadStatus.NO_STATUS;

    public DownloadTask() {
    }

    public int getProgress() {
        return progress;
    }

    public String getName() {
        return name;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public int getTotal() { return total; }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setTotal(int total) { this.total = total; }

    public DownloadTask(String name, int progress, int total){
        this.name=name;
        this.progress=progress;
        this.total=total;
    }
}
