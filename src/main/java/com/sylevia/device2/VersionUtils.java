/*
 * Estimates a device's year class from its total memory, CPU core count and maximum CPU frequency,
 * all read through DeviceInfo. getYearClass is the entry point and caches the first result for the
 * life of the process. computeYearClass picks a memory tier and refines the lower tiers with core
 * count or clock speed. When memory is unknown it falls back to medianYearClass, which takes the
 * median of separate core, frequency and memory estimates after addValid drops each unknown (-1)
 * reading.
 */
package com.sylevia.device2;

import android.content.Context;

import com.facebook.device.yearclass.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>Heuristics to estimate the Year Class of a device (the year in which the device would be
 * considered mid-class), based on its total memory, CPU core count and maximum CPU frequency.</p>
 */
public class VersionUtils {

    // Values, in bytes
    private static final long SPEED_SLOWEST = -1;
    /**
     * Inclusive upper bounds of the memory tiers in computeYearClass, so exactly 1024 MiB lands in
     * the HH_AVERAGE tier and not the next one.
     */
    private static final long HH_LOW = 768L * 1024 * 1024;
    private static final long HH_AVERAGE = 1024L * 1024 * 1024;
    private static final long HH_HIGH = 1536L * 1024 * 1024;
    private static final long HH_HIGHEST = 2048L * 1024 * 1024;

    /**
     * Boxed so that null can mean not yet computed, and volatile so that the unsynchronized read
     * in getYearClass sees a fully published value.
     */
    private static volatile Integer cachedYearClass;

    /**
     * Drops the -1 that the per-component estimators return for an unknown reading, so it never
     * pulls the median down.
     */
    private static void addValid(ArrayList<Integer> into, int value) {
        if (into == null) {
            return;
        } else if (value == -1) {
            return;
        }
        into.add(value);
    }

    private static int computeYearClass(Context context) {
        final long totalMemory = DeviceInfo.getTotalMemory(context);
        // SPEED_SLOWEST is -1 and serves here as the unknown-memory marker.
        if (totalMemory == SPEED_SLOWEST) {
            // if totalMemory is unknown, use median value
            return medianYearClass(context);
            // if CPU cores are at most 1 , return 2009 , else return 2010
        } else if (totalMemory <= HH_LOW) {
            final int cores = DeviceInfo.getNumberOfCPUCores();
            return cores <= 1 ? 2009 : 2010;
            // CPU clock < 1300000, return 2011 , else return 2012
        } else if (totalMemory <= HH_AVERAGE) {
            // Frequency is in kHz: 900 MiB of memory with a 1,200,000 kHz clock gives 2011, and
            // with 1,400,000 kHz it gives 2012.
            final long cpuFreq = DeviceInfo.getCPUMaxFreqKHz();
            return cpuFreq < 1300000 ? 2011 : 2012;
            // CPU clock < 1800000, return 2012 , else return 2013
        } else if (totalMemory <= HH_HIGH) {
            final long cpuFreq = DeviceInfo.getCPUMaxFreqKHz();
            return cpuFreq < 1800000 ? 2012 : 2013;
        } else if (totalMemory <= HH_HIGHEST) {
            // Above 1.5 GiB the memory tier alone decides, and core count and clock are not read.
            return 2013;
        } else if (totalMemory <= 3072L * 1024 * 1024) {
            return 2014;
        } else {
            return 2015;
        }
    }

    // ======================================================================================

    /**
     * Returns the year class, a heuristic of the performance of the device.
     * 返回设备性能
     */
    public static int getYearClass(Context context) {
        // Double-checked locking: the outer check avoids taking the lock after the first call, and
        // the inner one stops two threads from both computing. The context matters only on the
        // first call, and a -1 result is cached like any other.
        if (cachedYearClass == null) {
            synchronized (VersionUtils.class) {
                if (cachedYearClass == null) {
                    cachedYearClass = computeYearClass(context);
                }
            }
        }
        return cachedYearClass;
    }

    private static int getMemoryYear(Context context) {
        final long totalMemory = DeviceInfo.getTotalMemory(context);
        if (totalMemory <= 0) {
            return -1;
        } else if (totalMemory <= 192L * 1024 * 1024) {
            return 2008;
        } else if (totalMemory <= 290L * 1024 * 1024) {
            return 2009;
        } else if (totalMemory <= 512L * 1024 * 1024) {
            return 2010;
        } else if (totalMemory <= 1024L * 1024 * 1024) {
            return 2011;
        } else if (totalMemory <= 1536L * 1024 * 1024) {
            return 2012;
        } else if (totalMemory <= 2048L * 1024 * 1024) {
            return 2013;
        } else {
            return 2014;
        }
    }

    private static int medianYearClass(Context context) {
        ArrayList<Integer> devicesYC = new ArrayList<Integer>();
        addValid(devicesYC, getCpuCoreYear());
        addValid(devicesYC, getCpuFreqYear());
        addValid(devicesYC, getMemoryYear(context));

        // When all three readings are unknown there is no estimate, so -1 is returned.
        if (devicesYC.isEmpty()) {
            return -1;
        }
        Collections.sort(devicesYC);
        // An odd count takes the middle entry. An even count adds half the gap to the lower middle
        // value using integer division, so [2010, 2013] gives 2010 + 3/2 = 2011.
        if ((devicesYC.size() & 1) == 1) {
            return devicesYC.get(devicesYC.size() / 2);
        } else {
            // Average of the two middle values
            return devicesYC.get((devicesYC.size() / 2) - 1) +
                    (devicesYC.get((devicesYC.size() / 2)) -
                            devicesYC.get((devicesYC.size() / 2) - 1)) / 2;
        }
    }

    private static int getCpuCoreYear() {
        final int cores = DeviceInfo.getNumberOfCPUCores();
        // Fewer than one core means the count could not be read. Two or three cores map to 2011,
        // and four or more map to 2012.
        if (cores < 1) {
            return -1;
        } else if (cores == 1) {
            return 2008;
        } else if (cores <= 3) {
            return 2011;
        }
        return 2012;
    }

    private static int getCpuFreqYear() {
        final long freq = DeviceInfo.getCPUMaxFreqKHz();
        // -1 marks an unknown frequency. The remaining limits are inclusive kHz bounds, so exactly
        // 1,020,000 kHz gives 2010.
        if (freq == -1) {
            return -1;
        } else if (freq <= 528000) {
            return 2008;
        } else if (freq <= 620000) {
            return 2009;
        } else if (freq <= 1020000) {
            return 2010;
        } else if (freq <= 1220000) {
            return 2011;
        } else if (freq <= 1520000) {
            return 2012;
        } else if (freq <= 2020000) {
            return 2013;
        } else {
            return 2014;
        }
    }
}
