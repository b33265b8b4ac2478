/*
 * Rates the device as low (0), mid (1) or high (2) for ZybAIConfig. Memory and CPU data are used
 * when Build.MODEL is in none of the model lists. Memory comes from ActivityManager or
 * /proc/meminfo. CPU speed comes from each core's cpuinfo_max_freq in sysfs or from /proc/cpuinfo,
 * and the chip name comes from the last line of /proc/cpuinfo or Build.HARDWARE. Failed memory or
 * speed reads become -1, which the level rules then rate as 0.
 */
package com.dradenor.zybai;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceInfo {
    public static final String[] lowEndModels = new String[]{

    };
    public static final String[] midEndModels = new String[]{

    };
    public static final String[] highEndModels = new String[]{

    };

    /**
     * Returns total RAM in bytes: ActivityManager's totalMem on Jelly Bean and later, otherwise
     * the MemTotal line of /proc/meminfo, which is in kB and is scaled by 1024. An IOException
     * gives -1.
     */
    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        }

        long totalMemorySize = -1;
        try {
            final FileInputStream input = new FileInputStream("/proc/meminfo");
            try {
                totalMemorySize = readMeminfoValue("MemTotal", input);
                totalMemorySize *= 1024L;
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return totalMemorySize;
    }


    /**
     * Returns the highest per-core maximum in kHz as sysfs reports it; for example, cores at
     * 1804800 and 2841600 give 2841600. Only each file's leading digits are parsed, and a file
     * with none leaves that core at -1. If no core is readable, it falls back to the first "cpu
     * MHz" value in /proc/cpuinfo times 1000 to keep kHz. Any IOException gives -1.
     */
    public static int getMaxCpuFreq() {
        int result = -1;
        try {
            for (int i = 0; i < getCpuCount(); i++) {
                int freq = -1;
                String sFreq = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File fFreq = new File(sFreq);
                if (fFreq.exists() && fFreq.canRead()) {
                    byte[] buf = new byte[128];

                    FileInputStream fs = new FileInputStream(fFreq);
                    try {
                        fs.read(buf);


                        int length = 0;
                        while (length < 128 && Character.isDigit(buf[length])) {
                            ++length;
                        }
                        String sfreq = new String(buf, 0, length);
                        freq = Integer.parseInt(sfreq);
                    } catch (NumberFormatException e) {
                    } finally {
                        fs.close();
                    }
                }
                if (freq > result)
                    result = freq;
            }
            if (result == -1) {
                final FileInputStream fis = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = readMeminfoValue("cpu MHz", fis);
                    freqBound *= 1000;
                    if (freqBound > result) {
                        result = freqBound;
                    }
                } finally {
                    fis.close();
                }
            }
        } catch (IOException e) {
            result = -1;
        }

        return result;
    }

    /**
     * Counts cores from the "0-N" range in sysfs possible, then present, then by counting cpuN
     * directories. Returns 1 on Gingerbread MR1 and older, and -1 if all three fail or access is
     * denied.
     */
    public static int getCpuCount() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            return 1;
        int cpuCount = -1;
        try {
            cpuCount = readCpuRange("/sys/devices/system/cpu/possible");
            if (cpuCount == -1) {
                cpuCount = readCpuRange("/sys/devices/system/cpu/present");
            }

            if (cpuCount == -1) {
                cpuCount = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
            }
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        return cpuCount;
    }

    private static int readCpuRange(String cpuCountFilename) {
        int result;
        InputStream res = null;
        try {
            res = new FileInputStream(cpuCountFilename);

            BufferedReader in = new BufferedReader(new InputStreamReader(res));
            String cpuCount = in.readLine();
            in.close();
            result = parseCpuRange(cpuCount);
        } catch (IOException e) {
            result = -1;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Accepts only a single range starting at 0: "0-7" gives 8 cores, while "0" or "0-3,5" give
     * -1, so the caller tries the next source.
     */
    private static int parseCpuRange(String cpuCount) {
        int result = -1;
        if (cpuCount != null && cpuCount.matches("0-[\\d]+$")) {
            result = Integer.valueOf(cpuCount.substring(2)).intValue() + 1;
        }
        return result;
    }

    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * entries like cpufreq or cpuidle.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();


            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (!Character.isDigit(name.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Makes a single read of at most 1024 bytes and looks for pTag at the start of a line, meaning
     * offset 0 or right after a newline. On a match it parses the first number after the tag on
     * that line. Returns -1 if the tag is absent, the line has no digits or reading fails, so tags
     * beyond the first 1024 bytes are never found.
     */
    private static int readMeminfoValue(final String pTag, final FileInputStream pInput) {
        final byte[] buffer = new byte[1024];

        try {
            final int len = pInput.read(buffer);
            for (int i = 0; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;

                    for (int j = i; j < len; j++) {
                        if (buffer[j] != pTag.charAt(j - i)) break;
                        if (j - i == pTag.length() - 1) {
                            return parseNumberAt(buffer, j);
                        }
                    }
                }
            }
        } catch (final IOException e) {

        } catch (final NumberFormatException e) {

        }

        return -1;
    }

    /**
     * Scans from offset to the end of the line for the first run of digits and parses it;
     * "MemTotal:  3868264 kB" gives 3868264, and a line with no digits gives -1.
     */
    private static int parseNumberAt(byte[] buffer, int offset) {
        for (int i = offset; i < buffer.length; i++) {
            if (buffer[i] == '\n') {
                break;
            } else if (Character.isDigit(buffer[i])) {
                int j = i + 1;
                while (j < buffer.length && Character.isDigit(buffer[j])) j++;
                return Integer.parseInt(new String(buffer, 0, i, j - i));
            }

        }
        return -1;
    }

    /**
     * When the last /proc/cpuinfo line mentions Hardware, returns the text after its first colon
     * and whitespace, so "Hardware\t: MT6771" gives "MT6771". Otherwise, or if the file can't be
     * read, it returns Build.HARDWARE.
     */
    public static String getCpuHardware() {
        String lastLine = "";
        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String cache = "";
            while ((cache = bufferedReader.readLine()) != null) {
                lastLine = cache;
            }
            if (lastLine.contains("Hardware")) {
                return lastLine.split(":\\s+", 2)[1];
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Build.HARDWARE;
    }

    /**
     * @return 0 = low-end device, 1 = mid-range device, 2 = high-end device
     */
    public static int getDeviceLevel(Context context) {

        // A listed model decides the level outright; memory and CPU are measured only for models
        // in no list.
        int modelLevel = getLevelFromModel();
        if (modelLevel >= 0) {
            return modelLevel;
        }

        int memoryLevel = getMemoryLevel(context);
        int cpuLevel = getCpuLevel();
        // Low memory or a low CPU makes the device low. Otherwise a CPU level of 2 or 3 gives high
        // and 1 gives mid, whatever the memory level. For example, 7000 MB with an unrecognized
        // 2841 MHz chip is memory 1 and CPU 3, so the result is 2.
        if (memoryLevel == 0 || cpuLevel == 0) {
            return 0;
        }

        // memoryLevel == 1 || memoryLevel == 2
        if (cpuLevel > 1) {
            return 2;
        }

        return 1;
    }

    /**
     * @return 0 = low-end device, 1 = mid-range device, 2 = high-end device, -1 if the model is in no list
     */
    private static int getLevelFromModel() {
        String model = getModel();
        for (String tag : highEndModels) {
            if (tag.equals(model)) {
                return 2;
            }
        }
        for (String tag : midEndModels) {
            if (tag.equals(model)) {
                return 1;
            }
        }
        for (String tag : lowEndModels) {
            if (tag.equals(model)) {
                return 0;
            }
        }

        return -1;
    }


    // 0 = low memory; 1 = middle memory; 2 = high memory
    private static int getMemoryLevel(Context context) {
        long memory = getTotalMemory(context);

        // Converts bytes to MiB, then applies thresholds in round thousands: up to 6000 is low, up
        // to 8000 mid, above that high. A failed read of -1 divides to 0, so it rates low.
        long totalMB = memory / (1024 * 1024);
        if (totalMB <= 6 * 1000) {
            return 0;
        } else if (totalMB <= 8 * 1000) {
            return 1;
        } else {
            return 2;
        }
    }

    // 0 = low device; 1 = middle device; 2 and 3 = high device
    private static int getCpuLevel() {
        String hardware = getCpuHardware();
        int cpuMhz;

        // Converts kHz to MHz, so 2841600 becomes 2841; a failed read of -1 becomes 0, which every
        // rule below rates as 0.
        cpuMhz = getMaxCpuFreq() / 1000;

        if (!TextUtils.isEmpty(hardware)) {
            // Order matters: a name passing the Qualcomm test never reaches getKirinLevel or
            // getMtkLevel, and "hi" matches anywhere in the name, not only at its start.
            if (hardware.contains("qcom") || hardware.contains("Qualcomm")) {
                return getQualcommLevel(hardware, cpuMhz);
            } else if (hardware.contains("hi") || hardware.contains("kirin")) {
                return getKirinLevel(hardware, cpuMhz);
            } else if (hardware.contains("MT")) {
                return getMtkLevel(hardware, cpuMhz);
            }
        }

        if (cpuMhz <= 1600) {
            return 0;
        } else if (cpuMhz <= 1950) {
            return 1;
        } else if (cpuMhz <= 2500) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * With a parsed number of 6771 or more, or none at all, the limits are 2000 and 3000 MHz.
     * Numbers below 6771 cap at 1. For example, "MT6765" at 2300 MHz gives 1 and "MT6785" at 3100
     * MHz gives 2.
     */
    private static int getMtkLevel(String hardware, int cpuMhz) {
        int cpuNumber = parseMtkNumber(hardware);
        if (cpuNumber == -1) {
            if (cpuMhz <= 2000) {
                return 0;
            } else if (cpuMhz <= 3000) {
                return 1;
            } else {
                return 2;
            }
        } else if (cpuNumber < 6771) {
            if (cpuMhz <= 2000) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (cpuMhz <= 2000) {
                return 0;
            } else if (cpuMhz <= 3000) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Takes the four characters after the first two, so "MT6771" gives 6771; names shorter than
     * six characters, or with non-digits there, give -1.
     */
    private static int parseMtkNumber(String hardware) {
        int number = -1;
        if (hardware.length() > 5) {
            String tmp = hardware.substring(2, 6);
            try {
                number = Integer.valueOf(tmp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * Names containing MSM always rate 0. Others need more than 2000 MHz, where 2500 or less gives
     * 1 and anything above gives 2.
     */
    private static int getQualcommLevel(String hardware, int cpuMhz) {
        if (!hardware.contains("MSM") && cpuMhz > 2000) {
            return (cpuMhz <= 2500) ? 1 : 2;
        } else {
            return 0;
        }
    }

    /**
     * Names starting with "hi" get at most 1, and only between 2001 and 2600 MHz. Other names,
     * such as those matched on kirin, use 2000 and 2600 as the 0/1/2 limits.
     */
    private static int getKirinLevel(String hardware, int cpuMhz) {
        if (hardware.startsWith("hi")) {
            if (cpuMhz > 2000 && cpuMhz <= 2600) {
                return 1;
            }
            return 0;
        } else {
            if (cpuMhz <= 2000) {
                return 0;
            } else if (cpuMhz <= 2600) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public static String getModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }
}
