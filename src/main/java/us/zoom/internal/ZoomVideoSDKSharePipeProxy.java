/*
 * Raw-data pipe proxy for a user's shared content, which keeps all superclass behaviour and only
 * reports its data type as share.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKRawDataType;

public class ZoomVideoSDKSharePipeProxy extends ZoomVideoSDKRawDataPipeProxy {
    public ZoomVideoSDKSharePipeProxy(ZoomVideoSDKUserImpl user){
        super(user);
    }
    @Override
    public ZoomVideoSDKRawDataType getRawdataType(){
        return ZoomVideoSDKRawDataType.RAW_DATA_TYPE_SHARE;
    }
}
