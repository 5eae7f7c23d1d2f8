/*
 * Stand-in for the reader vendor's SDK class lc.comproCall and for the card reader behind it,
 * neither of which can be had here. The port path handed to lc_init_ex is opened as a file for
 * reading; the reader's settings are kept in memory for the process, as the reader keeps them.
 * Only the members that the app calls are here.
 */
package lc;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class comproCall {
    private static final String VERSION = "comproCall stand-in 1.0";
    private static final Map<Integer, FileInputStream> ports = new ConcurrentHashMap<>();
    private static int nextHandle = 1;

    private static byte readerMode;
    private static byte[] appendData = new byte[0];
    private static byte[] identifyResponsePara = new byte[0];
    private static byte[] readOnlyPara = new byte[0];
    private static byte autoReportPackType;
    private static short autoReportPortMask;

    public comproCall() {
    }

    public static synchronized int lc_init_ex(int portType, char[] portPath, int baud) {
        try {
            ports.put(nextHandle, new FileInputStream(new String(portPath)));
        } catch (Exception e) {
            return -1;
        }
        return nextHandle++;
    }

    public static int lc_exit(int handle) {
        FileInputStream in = ports.remove(handle);
        if (in == null) return 1;
        try {
            in.close();
        } catch (Exception e) {
            return 1;
        }
        return 0;
    }

    public static int lc_getver(int handle, char[] ver) {
        if (!ports.containsKey(handle)) return 1;
        VERSION.getChars(0, Math.min(VERSION.length(), ver.length), ver, 0);
        return 0;
    }

    public static int lc_setReaderMode(int handle, byte mode) {
        if (!ports.containsKey(handle)) return 1;
        readerMode = mode;
        return 0;
    }

    public static int lc_getReaderMode(int handle, byte[] mode) {
        if (!ports.containsKey(handle)) return 1;
        mode[0] = readerMode;
        return 0;
    }

    public static int lc_setBaudRate(int handle, int baud) {
        return ports.containsKey(handle) ? 0 : 1;
    }

    public static int lc_setAppendData(int handle, byte[] data, byte len) {
        if (!ports.containsKey(handle)) return 1;
        appendData = Arrays.copyOf(data, len & 0xFF);
        return 0;
    }

    public static int lc_getAppendData(int handle, byte[] data, byte[] len) {
        if (!ports.containsKey(handle)) return 1;
        System.arraycopy(appendData, 0, data, 0, appendData.length);
        len[0] = (byte) appendData.length;
        return 0;
    }

    public static int lc_set_identifyResponsePara(int handle, byte[] data, byte len) {
        if (!ports.containsKey(handle)) return 1;
        identifyResponsePara = Arrays.copyOf(data, len & 0xFF);
        return 0;
    }

    public static int lc_get_identifyResponsePara(int handle, byte[] data, byte[] len) {
        if (!ports.containsKey(handle)) return 1;
        System.arraycopy(identifyResponsePara, 0, data, 0, identifyResponsePara.length);
        len[0] = (byte) identifyResponsePara.length;
        return 0;
    }

    public static int lc_setReadOnlyPara(int handle, byte[] data, int len) {
        if (!ports.containsKey(handle)) return 1;
        readOnlyPara = Arrays.copyOf(data, len);
        return 0;
    }

    public static int lc_getReadOnlyPara(int handle, byte[] data, int[] len) {
        if (!ports.containsKey(handle)) return 1;
        System.arraycopy(readOnlyPara, 0, data, 0, readOnlyPara.length);
        len[0] = readOnlyPara.length;
        return 0;
    }

    public static int lc_set_AutoReportDataType(int handle, byte packType, short portMask) {
        if (!ports.containsKey(handle)) return 1;
        autoReportPackType = packType;
        autoReportPortMask = portMask;
        return 0;
    }

    public static int lc_get_AutoReportDataType(int handle, byte[] packType, short[] portMask) {
        if (!ports.containsKey(handle)) return 1;
        packType[0] = autoReportPackType;
        portMask[0] = autoReportPortMask;
        return 0;
    }

    /** Hands back what arrived on the port since the last call; with nothing there, waits 100 ms. */
    public static int lc_getAutoReturnedData(int handle, byte[] data, int[] len) {
        FileInputStream in = ports.get(handle);
        if (in == null) return 1;
        try {
            int n = Math.min(in.available(), data.length);
            if (n > 0) {
                len[0] = in.read(data, 0, n);
                return 0;
            }
            Thread.sleep(100);
        } catch (Exception e) {
            return 1;
        }
        return 1;
    }

    public static void hex_asc(byte[] hex, byte[] asc, int n) {
        String digits = "0123456789ABCDEF";
        for (int i = 0; i < n; i++) {
            asc[2 * i] = (byte) digits.charAt((hex[i] >> 4) & 0x0F);
            asc[2 * i + 1] = (byte) digits.charAt(hex[i] & 0x0F);
        }
    }

    public static void asc_hex(byte[] asc, byte[] hex, int n) {
        for (int i = 0; i < n; i++) {
            hex[i] = (byte) ((Character.digit(asc[2 * i], 16) << 4) | Character.digit(asc[2 * i + 1], 16));
        }
    }
}
