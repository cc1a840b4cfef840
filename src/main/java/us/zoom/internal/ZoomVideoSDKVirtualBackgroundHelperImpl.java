/*
 * Decides whether this device can run virtual backgrounds, then reaches the native video helper
 * for the background items. Every public method first calls isSupportVB and returns early when it
 * is false. The check runs only on arm64. Its GPU, CPU, SoC and memory result is cached in the
 * shared EffectDefaults.mode, so later calls skip the probing. Items cross the native boundary as
 * long handles wrapped in ZoomVideoSDKVirtualBackgroundItemImpl.
 */
package us.zoom.internal;

import android.graphics.Bitmap;
import android.os.Build;

import com.zipow.cmmlib.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundHelper;
import us.zoom.sdk.ZoomVideoSDKVirtualBackgroundItem;
import us.zoom.video_effects.BitmapFileSaver;
import us.zoom.video_effects.EffectDefaults;

public class ZoomVideoSDKVirtualBackgroundHelperImpl implements ZoomVideoSDKVirtualBackgroundHelper {
    
    private static final String TAG = "ZoomVideoSDKVirtualBackgroundHelperImpl";
    
    private static final String ABI_ARM_64 = "arm64-v8a";
    /**
     * Caches the ABI string from the native call. It stays null, and is fetched again on the next
     * check, if the native call returns null.
     */
    private static String RUNNING_ABI;
    
    /**
     * Returns true only for arm64 with a GPU string present and a cached mode of 1. Otherwise it
     * returns false.
     */
    private static boolean isSupportVB() {
        String mRunningABI = ZoomVideoSDKVirtualBackgroundHelperImpl.RUNNING_ABI;
        if (mRunningABI == null) {
            mRunningABI = ZoomVideoSDKVirtualBackgroundHelperImpl.getRunningABIImpl();
            ZoomVideoSDKVirtualBackgroundHelperImpl.RUNNING_ABI = mRunningABI;
        }
        // On any ABI other than arm64 this returns false at once, without reading or setting the
        // cached mode.
        if (!ZoomVideoSDKVirtualBackgroundHelperImpl.ABI_ARM_64.equals(mRunningABI)) {
            return false;
        } else {
            String gpuVersion = UtilWrapper.getGPUVersion();
            // With no GPU string, the mode is left unevaluated and false is returned, so a later
            // call tries again.
            if (gpuVersion != null) {

                // cached capability: -1 not yet evaluated, 1 supported, 0 not supported
                if (EffectDefaults.mode == -1) {
                    boolean support = false;
                    gpuVersion = UtilWrapper.getGPUVersion();
                    int cpuCoreNumber = UtilWrapper.getCPUKernalNumbers();
                    UtilWrapper.i("ZmDeviceCapabilities", "gpuVersion=" + UtilWrapper.safeString(gpuVersion));
                    UtilWrapper.i("ZmDeviceCapabilities", "cpuCoreNumber=" + cpuCoreNumber);
                    // Devices with fewer than 8 cores, or with an empty GPU string, are stored as
                    // unsupported.
                    if (cpuCoreNumber >= 8 && !UtilWrapper.isEmptyOrNull(gpuVersion)) {
                        int gpu_model;
                        if (gpuVersion.toLowerCase().contains("angle")) {
                            UtilWrapper.d("ZmDeviceCapabilities", "isChipSupportVB() return true, GPU is angle");
                            support = true;
                        } else if (gpuVersion.toLowerCase().contains("xclipse")) {
                            // The first number in the GPU string is the model. For example,
                            // "Xclipse 920" gives 920, which passes.
                            gpu_model = UtilWrapper.getFirstNumberInString(gpuVersion);
                            UtilWrapper.d("ZmDeviceCapabilities", "isChipSupportVB() called, GPU is xclipse " + gpu_model);
                            if (gpu_model >= 920) {
                                support = true;
                            }
                        } else if (gpuVersion.toLowerCase().contains("adreno")) {
                            gpu_model = UtilWrapper.getFirstNumberInString(gpuVersion);
                            UtilWrapper.d("ZmDeviceCapabilities", "isChipSupportVB() called, GPU is adreno " + gpu_model);
                            // Adreno 540 is accepted on its own, and otherwise 615 or higher is
                            // needed. So 540 and 640 pass, while 610 fails.
                            if (gpu_model == 540 || gpu_model >= 615) {
                                support = true;
                            }
                        } else if (gpuVersion.toLowerCase().contains("mali")) {
                            // The number comes from the first "G" or "g" followed by digits. For
                            // example, "Mali-G78" gives 78, which is supported outright, while G72
                            // to G76 fall through to the SoC check and G71 is rejected.
                            Matcher m = Pattern.compile("[gG][0-9]+").matcher(gpuVersion);
                            if (m.find()) {
                                gpu_model = UtilWrapper.getFirstNumberInString(m.group());
                                UtilWrapper.d("ZmDeviceCapabilities", "isChipSupportVB() called, GPU is mali G" + gpu_model);
                                if (gpu_model > 76) {
                                    support = true;
                                } else if (gpu_model >= 72) {
                                    // older Mali GPUs are only supported on certain SoCs
                                    String[] boardNames = new String[]{Build.BOARD, Build.HARDWARE};
                                    // gpu_model is reused here as the loop bound, which is 2, one
                                    // for each board name.
                                    gpu_model = boardNames.length;

                                    // Build.BOARD is checked before Build.HARDWARE. The first name
                                    // that matches a known family decides the result and ends the
                                    // loop, so HARDWARE is read only when BOARD matched none.
                                    for(int index = 0; index < gpu_model; ++index) {
                                        String src = boardNames[index];
                                        int soc_model;
                                        // Each Exynos number range has its own floor. For example,
                                        // exynos990 passes, exynos1080 passes, exynos2100 passes,
                                        // exynos9820 passes because it is at least 9810, and
                                        // exynos9611 fails.
                                        if (src.toLowerCase().contains("exynos")) {
                                            soc_model = UtilWrapper.getFirstNumberInString(src);
                                            if (soc_model < 1000) {
                                                if (soc_model >= 990) {
                                                    support = true;
                                                }
                                            } else if (soc_model < 2000) {
                                                if (soc_model >= 1080) {
                                                    support = true;
                                                }
                                            } else if (soc_model < 3000) {
                                                if (soc_model >= 2100) {
                                                    support = true;
                                                }
                                            } else if (soc_model >= 9810) {
                                                support = true;
                                            }
                                            break;
                                        }

                                        if (src.toLowerCase().contains("kirin")) {
                                            soc_model = UtilWrapper.getFirstNumberInString(src);
                                            if (soc_model >= 980) {
                                                support = true;
                                            }
                                            break;
                                        }

                                        if (src.toLowerCase().startsWith("mt")) {
                                            soc_model = UtilWrapper.getFirstNumberInString(src);
                                            // Taken together, the three bounds accept only MT6885
                                            // through MT6999.
                                            if (soc_model >= 6000 && soc_model < 7000 && soc_model >= 6885) {
                                                support = true;
                                            }
                                            break;
                                        }

                                        // These two board names are accepted outright, whatever
                                        // number they carry.
                                        if (src.toLowerCase().startsWith("oriole") || src.toLowerCase().startsWith("raven")) {
                                            support = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        
                        // A chip that passed still needs at least 3145728 KB of total memory and
                        // UtilWrapper.isAtLeastO() to be true, or it is marked unsupported.
                        if (support) {
                            int totalMemSize = UtilWrapper.getTotalMemorySizeInKB();
                            UtilWrapper.i("ZmDeviceCapabilities", "totalMemSize=" + totalMemSize);
                            support = totalMemSize >= 3145728 && UtilWrapper.isAtLeastO();
                        }
                    } else {
                        support = false;
                    }
                    // The result is written once into the shared EffectDefaults.mode. After that,
                    // every call reuses it instead of probing the hardware again.
                    EffectDefaults.mode = support ? 1 : 0;
                }
                
                if (EffectDefaults.mode == 1) {
                    return true;
                }
            }

            return false;
        }
    }


    @Override
    public ZoomVideoSDKVirtualBackgroundItem addVirtualBackgroundItem(Bitmap bitmap) {
        if (!isSupportVB())
            return null;
        // The bitmap is written to a new temp JPEG at quality 100, and native code reads the image
        // from that path.
        String filePath = AppUtil.createTempFile("sdk_vb", UtilWrapper.safeString(UtilWrapper.getTempPath(SDKApplication.getInstance())), "jpeg");
        if (!BitmapFileSaver.saveAsJpeg(bitmap, filePath, 100)) {
            UtilWrapper.e(TAG, "addVirtualBackgroundItem fail for save bitmap");
            return null;
        }
        JNIOutPut result = new JNIOutPut();
        // The native add reports its result through the JNIOutPut object rather than a return
        // value.
        IZoomVideoSDKVideoHelper.addVirtualBackgroundItem(IZoomVideoSDK.getVideoHelper(), result, filePath);
        // A failed add writes no handle: no item is made for it.
        if (result.imageItem == 0) {
            UtilWrapper.e(TAG, "addVirtualBackgroundItem fail for native add");
            return null;
        }
        // The new item wraps the native image handle, and that handle is what remove and set later
        // pass back to native code.
        return new ZoomVideoSDKVirtualBackgroundItemImpl(result.imageItem);
    }
    @Override
    public ZoomVideoSDKVirtualBackgroundItem getSelectedVirtualBackgroundItem() {
        if (!isSupportVB())
            return null;

        long nativeHandle = IZoomVideoSDKVideoHelper.getSelectedVirtualBackgroundItem(IZoomVideoSDK.getVideoHelper());
        // The handle is wrapped exactly as native code returns it.
        return new ZoomVideoSDKVirtualBackgroundItemImpl(nativeHandle);
    }
    @Override
    public List<ZoomVideoSDKVirtualBackgroundItem> getVirtualBackgroundItemList() {
        // Returns null when virtual backgrounds are unsupported. Otherwise it returns a list,
        // which is empty when the native side returns no list.
        if (!isSupportVB())
            return null;

        List<Long> vbItemHandleList = IZoomVideoSDKVideoHelper.getVirtualBackgroundItemList(IZoomVideoSDK.getVideoHelper());
        List<ZoomVideoSDKVirtualBackgroundItem> vbItemList = new ArrayList<>();
        if(vbItemHandleList != null){
            for(Long handle : vbItemHandleList){
                // Each native handle becomes its own wrapper, in the order native code lists them.
                vbItemList.add(new ZoomVideoSDKVirtualBackgroundItemImpl(handle));
            }
        }
        return vbItemList;
    }
    @Override
    public boolean isSupportVirtualBackground() {
        return isSupportVB();
    }
    @Override
    public int removeVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem item) {
        // When virtual backgrounds are unsupported, 1 is returned before the item is looked at.
        if (!isSupportVB())
            return 1;

        // Only the SDK's own item class holds a native handle, so a null item or any other
        // implementation gets 7.
        if(item==null || !(item instanceof ZoomVideoSDKVirtualBackgroundItemImpl)){
            return 7;
        }

        // Any other result comes straight from the native helper.
        return IZoomVideoSDKVideoHelper.removeVirtualBackgroundItem(IZoomVideoSDK.getVideoHelper(), ((ZoomVideoSDKVirtualBackgroundItemImpl) item).getNativeHandle());
    }

    @Override
    public int setVirtualBackgroundItem(ZoomVideoSDKVirtualBackgroundItem item) {
        if (!isSupportVB())
            return 1;


        if(item==null || !(item instanceof ZoomVideoSDKVirtualBackgroundItemImpl)){
            return 7;
        }
        // As in removeVirtualBackgroundItem, the item's native handle is passed on and the native
        // result is returned unchanged.
        return IZoomVideoSDKVideoHelper.setVirtualBackgroundItem(IZoomVideoSDK.getVideoHelper(), ((ZoomVideoSDKVirtualBackgroundItemImpl) item).getNativeHandle());
    }

    private static native String getRunningABIImpl();
}
