/*
 * Builds language-specific asset file names, resolves files in the app's external files directory,
 * and copies an asset there on first use. getAssetFile and getAssetImage share one naming scheme
 * that differs only in the pdf or png extension. copyFile caches its result: once a copy exists,
 * it is returned untouched.
 */
package com.elrera.cfunworld.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {
    /**
     * Ids 1, 2 and 3 each select a base name, followed by "_", the current language letter from
     * LanguageUtil and ".pdf". Any other id returns null, which is logged as "null".
     */
    public static String getAssetFile(int id) {
        String fileName = null;
        String curLang = LanguageUtil.getCurLanguageLetter();
        if (id == 1) {
            fileName = "workload_" + curLang + ".pdf";
        } else if (id == 2) {
            fileName = "getcfun_" + curLang + ".pdf";
        } else if (id == 3) {
            fileName = "howbuycfun_" + curLang + ".pdf";
        }
        LogUtil.d("文件名称", fileName + "");
        return fileName;
    }

    /**
     * 产品介绍长图
     */
    public static String getAssetImage(int id) {
        String fileName = null;
        String curLang = LanguageUtil.getCurLanguageLetter();
        if (id == 1) {
            fileName = "workload_" + curLang + ".png";
        } else if (id == 2) {
            fileName = "getcfun_" + curLang + ".png";
        } else if (id == 3) {
            fileName = "howbuycfun_" + curLang + ".png";
        }
        LogUtil.d("文件名称", fileName + "");
        return fileName;
    }

    /**
     * 获取外部存储中的本地文件
     */
    public static File getLocalFile(String fileName) {
        // Builds the path only; the file may not exist, and nothing is created.
        File file = new File(AppUtil.getContext().getExternalFilesDir(null), fileName);
        return file;
    }

    /**
     * 解析文件格式
     */
    public static String parseFormat(String fileName) {
        // Returns the text after the last dot, so "a.b.pdf" gives "pdf". A name with no dot comes
        // back whole.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 将assets中的文件复制到特定目录
     */
    public static File copyFile(String fileName) throws IOException {
        AssetManager assetManager = AppUtil.getContext().getAssets();
        File outputDir = AppUtil.getContext().getExternalFilesDir(null);
        // The asset is opened before the existence check and closed on both returns.
        InputStream in = assetManager.open(new File(fileName).getPath());
        File file = new File(outputDir, fileName);
        // An existing copy is returned as is, even if its content differs from the asset.
        if (file.exists()) {
            in.close();
            return file;
        }

        // mkdirs creates the subfolders for names such as "docs/a.pdf".
        file.getParentFile().mkdirs();

        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // A zero-length read is followed by a single-byte read so that the loop keeps
            // progressing.
            if (read == 0) {
                read = in.read();
                if (read < 0) {
                    break;
                }
                out.write(read);
            } else {
                out.write(buffer, 0, read);
            }
        }
        out.close();
        in.close();
        return file;
    }
}
