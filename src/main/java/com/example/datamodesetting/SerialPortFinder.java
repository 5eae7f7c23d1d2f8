/*
 * Lists the paths of serial device nodes: for each serial driver in the table it scans the parent
 * directory of that driver's node root and keeps every entry whose path begins with the root.
 */
package com.example.datamodesetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the machine's serial device nodes from the kernel's tty driver table, /proc/tty/drivers:
 * each driver of type serial names the root of its nodes under /dev (e.g. /dev/ttyS).
 */
public class SerialPortFinder {

    public String[] getAllDevicePath() {
        List<String> devices = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"));
            String line;
            while ((line = reader.readLine()) != null) {
                // 驱动名 设备节点 主设备号 次设备号范围 类型; the name may hold spaces, so count from the end
                String[] words = line.trim().split(" +");
                if (words.length < 5 || !words[words.length - 1].equals("serial")) continue;
                // Counted from the end, so a name with spaces still works: in "serial /dev/ttyS 4
                // 64-111 serial" the root is /dev/ttyS and /dev is the directory scanned.
                String root = words[words.length - 4];
                File[] files = new File(root).getParentFile().listFiles();
                if (files == null) continue;
                for (File file : files) {
                    // A plain prefix test, so /dev/ttyS keeps /dev/ttyS0, /dev/ttyS1 and any other
                    // name that starts with it.
                    if (file.getAbsolutePath().startsWith(root)) devices.add(file.getAbsolutePath());
                }
            }
            reader.close();
        } catch (Exception e) {
            // no driver table: no ports
        }
        // A failure partway through the table still returns the paths found before it.
        return devices.toArray(new String[0]);
    }
}
