/*
 * Holds a transfer status code and its progress object; the constructor is package-private and the
 * fields are public.
 */
package us.zoom.internal;

public class FileStatus {
    public int transStatus;
    public FileTransferProgress transProgress;

    FileStatus(int transStatus, FileTransferProgress transProgress) {
        this.transStatus = transStatus;
        this.transProgress = transProgress;
    }
}
