/*
 * Holds a copy of the width, height, frame rate and data mode taken from a VideoCapabilityItem,
 * and writes changes to width, height and mode back to that item. Frame has no setter, and the
 * item is only updated through the three setters.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKVideoCapability;
import us.zoom.sdk.ZoomVideoSDKVideoSourceDataMode;

public class ZoomVideoSDKVideoCapabilityImpl implements ZoomVideoSDKVideoCapability{
    private int width;
    private int height;
    private int frame;
    /**
     * This default is overwritten in the constructor by the item's converted mode.
     */
    private ZoomVideoSDKVideoSourceDataMode dataMode = ZoomVideoSDKVideoSourceDataMode.videoSourceDataMode_None;

    /**
     * The source item is kept so that the setters can push changes back to it.
     */
    private VideoCapabilityItem nativeVideoCapabilityItem;



    public ZoomVideoSDKVideoCapabilityImpl(VideoCapabilityItem videoCapabilityItem) {
        width = videoCapabilityItem.width;
        height = videoCapabilityItem.height;
        frame = videoCapabilityItem.frame;
        dataMode = videoCapabilityItem.getConvertMode();
        nativeVideoCapabilityItem = videoCapabilityItem;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFrame() {
        return frame;
    }

    @Override
    public ZoomVideoSDKVideoSourceDataMode getDataMode() {
        return dataMode;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        if(nativeVideoCapabilityItem != null){
            nativeVideoCapabilityItem.setWidth(width);
        }
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
        if(nativeVideoCapabilityItem != null){
            nativeVideoCapabilityItem.setHeight(height);
        }
    }

    @Override
    public void setDataMode(ZoomVideoSDKVideoSourceDataMode dataMode) {
        this.dataMode = dataMode;
        if(nativeVideoCapabilityItem != null){
            // Maps the enum to the item's integer code: Horizontal gives 1, Vertical gives 2, and
            // None or any other value gives 0.
            int mode = 0;
            if(dataMode == ZoomVideoSDKVideoSourceDataMode.videoSourceDataMode_Horizontal) mode = 1;
            else if(dataMode == ZoomVideoSDKVideoSourceDataMode.videoSourceDataMode_Vertical) mode = 2;
            nativeVideoCapabilityItem.setDataMode(mode);
        }
    }

}
