/*
 * Holds one Android Debug.MemoryInfo snapshot in a process-wide singleton and turns it into plain
 * numbers. Callers install a snapshot with build and then read the getters, which yield 0 (null
 * for getMemoryStat) while the snapshot is null.
 */
package us.zoom.reflection.model;

import android.os.Debug;

import androidx.annotation.Keep;

import us.zoom.libtools.utils.ZmStringUtils;
import us.zoom.video_sdk.LogMessageBuilder;

@Keep
public class CmmMachInfo {

    private static final CmmMachInfo instance = new CmmMachInfo();
    private Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

    private CmmMachInfo() {
    }

    public static synchronized CmmMachInfo getInstance() {
        return instance;
    }

    /**
     * Overwrites the snapshot on the shared instance and returns that instance for chaining;
     * passing null makes every getter fall back to its default.
     */
    public CmmMachInfo build(Debug.MemoryInfo memoryInfo) {
        instance.memoryInfo = memoryInfo;
        return instance;
    }

    public String getMemoryStat(String statName) {
        return memoryInfo == null ? null : memoryInfo.getMemoryStat(statName);
    }

    public long getProcessMemUsage() {
        return memoryInfo == null ? 0L : memoryInfo.getTotalPss();
    }

    public int getSummaryCode() {
        try {
            // A summary.code value that does not parse gives 0; any throwable is handed to the
            // default uncaught-exception handler and 0 is returned.
            return memoryInfo == null ? 0 : ZmStringUtils.parseInteger(memoryInfo.getMemoryStat("summary.code"), 0);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            return 0;
        }
    }

    public int getTotalPrivateClean() {
        return memoryInfo == null ? 0 : memoryInfo.getTotalPrivateClean();
    }

    public int getTotalPrivateDirty() {
        return memoryInfo == null ? 0 : memoryInfo.getTotalPrivateDirty();
    }

    public int getTotalPss() {
        return memoryInfo == null ? 0 : memoryInfo.getTotalPss();
    }

    public int getTotalSwappablePss() {
        return memoryInfo == null ? 0 : memoryInfo.getTotalSwappablePss();
    }

    public int getTotalUss() {
        // Unique set size is computed as private clean plus private dirty, e.g. 1200 + 3400 =
        // 4600.
        return getTotalPrivateClean() + getTotalPrivateDirty();
    }

    public int getUnknown() {
        // Total PSS minus otherPrivateDirty; for 9000 and 2500 this gives 6500.
        return memoryInfo == null ? 0 : memoryInfo.getTotalPss() - memoryInfo.otherPrivateDirty;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("CmmMachInfo{TotalPss=").append(getTotalPss()).append(", SummaryCode=").append(getSummaryCode()).append('}').toString();
    }

}
