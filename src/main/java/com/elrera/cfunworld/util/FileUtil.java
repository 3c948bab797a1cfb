/*
 * Formats a byte count as text, dividing by 1024 per unit step; counts under 1024 show as whole
 * bytes, larger ones with two decimals in K, M, G or T.
 */
package com.elrera.cfunworld.util;

public class FileUtil {

    public static String formatFileSize(long fileSize) {
        long byteNum1024 = 1024;
        // Zero or negative sizes give "0K". For 1536 the first division gives 1.5 and the second
        // about 0.0015, under 1, so it scales back by 1024 to "1.50K"; 500 gives "500Byte".
        if (fileSize > 0) {
            double byteSize = (double) fileSize;
            byteSize /= (double) byteNum1024;
            if (byteSize < 1 && byteSize > 0) {
                return fileSize + "Byte";
            } else {
                byteSize /= (double) byteNum1024; //MB
                if (byteSize < 1) {
                    return String.format("%.2f", byteSize * byteNum1024) + "K";
                } else {
                    byteSize /= (double) byteNum1024;    //GB
                    if (byteSize < 1) {
                        return String.format("%.2f", byteSize * byteNum1024) + "M";
                    } else {
                        byteSize /= (double) byteNum1024;    //TB
                        if (byteSize < 1) {
                            return String.format("%.2f", byteSize * byteNum1024) + "G";

                        } else {
                            return String.format("%.2f", byteSize) + "T";

                        }
                    }
                }
            }
        } else {
            return "0K";
        }
    }
}
