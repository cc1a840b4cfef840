/*
 * Reads the properties of a file transfer from native code on demand, using the handle stored at
 * construction and the static calls in ZoomVideoSDKFileTransferBaseInfoJNI. Nothing is cached, so
 * each getter call goes to native again. getStatus copies the native FileStatus into the SDK's
 * ZoomVideoSDKFileStatus type, mapping the raw status through JNIMappingHelper.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKFileStatus;
import us.zoom.sdk.ZoomVideoSDKFileTransferBaseInfo;
import us.zoom.sdk.ZoomVideoSDKFileTransferProgress;

public class ZoomVideoSDKFileTransferBaseInfoImpl implements ZoomVideoSDKFileTransferBaseInfo
{
    /**
     * Passed to every JNI getter.
     */
    protected long nativeHandle;

    ZoomVideoSDKFileTransferBaseInfoImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public String getFileName() {
        return ZoomVideoSDKFileTransferBaseInfoJNI.getFileName(nativeHandle);
    }

    public long getFileSize() {
        return ZoomVideoSDKFileTransferBaseInfoJNI.getFileSize(nativeHandle);
    }

    /**
     * Always returns an object with transProgress allocated. If native returns null, transStatus
     * stays unset and progress stays at defaults. Progress values are copied only when the native
     * progress is present.
     */
    public ZoomVideoSDKFileStatus getStatus() {

        ZoomVideoSDKFileStatus localStatus = new ZoomVideoSDKFileStatus();
        localStatus.transProgress = new ZoomVideoSDKFileTransferProgress();

        FileStatus fileStatus = ZoomVideoSDKFileTransferBaseInfoJNI.getStatus(nativeHandle);

        if(fileStatus == null)
        {
            return localStatus;
        }

        localStatus.transStatus = JNIMappingHelper.mappingFileTransferStatus(fileStatus.transStatus);

        if(fileStatus.transProgress != null) {
            localStatus.transProgress.ratio = fileStatus.transProgress.ratio;
            localStatus.transProgress.completeSize = fileStatus.transProgress.completeSize;
            localStatus.transProgress.bitPerSecond = fileStatus.transProgress.bitPerSecond;
        }

        return localStatus;
    }

    public long getTimeStamp() {
        return ZoomVideoSDKFileTransferBaseInfoJNI.getTimeStamp(nativeHandle);
    }

    public boolean isSendToAll() {
        return ZoomVideoSDKFileTransferBaseInfoJNI.isSendToAll(nativeHandle);
    }
}
