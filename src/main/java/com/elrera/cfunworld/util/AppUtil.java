/*
 * Static helpers for an Android app. They read JSON and CSS from assets, format numbers and
 * strings, and parse URL query strings. They also read package info and manifest meta-data, drive
 * a one-minute countdown on a button, and encode, compress, scale and save bitmaps. The bitmap
 * helpers chain: createViewBitmap draws a measured view and passes the result through
 * createSampleSizeBitmap, while compressImage lowers JPEG quality until a byte limit is met. The
 * class has no fields, so no state carries over between calls.
 */
package com.elrera.cfunworld.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrera.cfunworld.R;
import com.elrera.cfunworld.app.CfunApplication;
import com.elrera.cfunworld.bean.CountryInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtil {
    /**
     * Helpers in this class that take no Context open assets and system services through the value
     * returned here.
     */
    public static Context getContext() {
        return CfunApplication.getContext();
    }

    /**
     * Wraps one LengthFilter in an array for EditText.setFilters. Setting it replaces any filters
     * already on the view, and maxLength 0 blocks all input.
     */
    public static InputFilter[] getFilter(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;//屏幕密度
        int widthPixels = outMetrics.widthPixels;//宽度的像素数
        // Returns widthPixels multiplied by density, truncated to int: 1080 pixels at density 2.0
        // gives 2160.
        return (int) (density * widthPixels);
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;//屏幕密度
        int heightPixels = outMetrics.heightPixels;//高度的像素数
        // Same product as getScreenWidth, using heightPixels: 1920 pixels at density 3.0 gives
        // 5760.
        return (int) (density * heightPixels);
    }

    /**
     * 读取国家列表
     */
    public static List<CountryInfo> getCountryList() {
        List<CountryInfo> countryList = null;
        try {
            // The whole asset is read in one call into a buffer sized by available(), decoded as
            // UTF-8 and parsed by Gson into a list. On IOException the trace is printed and null
            // is returned, so callers must handle null.
            InputStream is = AppUtil.getContext().getAssets().open("country.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf8");
            countryList = new Gson().fromJson(result, new TypeToken<List<CountryInfo>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    /**
     * 复制文本到剪切板
     */
    public static void copyClip(String text) {
        // Replaces the current clipboard content with text through the system clipboard service.
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) AppUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    /**
     * 保留两位小数
     * 1234567.123456 -> 1234567.12
     */
    public static String addComma(String original) {
        return addComma2(original);
    }

    /**
     * 保留两位小数
     * 1234567.123456 -> 1234567.12
     */
    public static String addComma2(String original) {
        // Truncates to two decimals, never rounding, and pads short fractions: "3.5" becomes
        // "3.50", "3.129" becomes "3.12" and "42" becomes "42.00". Null or empty input is returned
        // as is.
        String temp1;
        String temp2;

        if (!TextUtils.isEmpty(original)) {
            int point = original.indexOf(".");
            // The point != 0 test sends a string that starts with "." to the else branch, so ".5"
            // becomes ".5.00".
            if (original.contains(".") && point != 0) {
                temp1 = original.substring(0, point);
                temp2 = original.substring(point + 1, original.length());
                // A trailing dot, as in "12.", leaves an empty fraction that matches neither
                // branch, so the string is returned unchanged.
                if (temp2.length() >= 2) {
                    original = temp1 + "." + original.substring(point + 1, point + 3);
                } else if (temp2.length() == 1) {
                    original = temp1 + "." + original.substring(point + 1, point + 2) + "0";
                }
            } else { // -> 1234567.00
                original = original + ".00";
            }
        }
        return original;
    }

    /**
     * 验证码倒计时
     */
    public static void countTime(final Button button, final EditText editText) {
        // Runs a 60-second countdown with one-second ticks. During it the button is grey,
        // unclickable and shows the remaining seconds. At the end it is re-enabled only if
        // editText holds non-blank text. Each call starts its own timer, so two calls drive the
        // same button twice.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows 59s.
                long second = millisUntilFinished / 1000;
                LogUtil.d("AppUtil", "onTick  " + second);
                button.setText(ResUtil.getString(R.string.count_remain) + second + "s");
                button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                button.setClickable(false);
            }

            @Override
            public void onFinish() {
                LogUtil.d("AppUtil", "onFinish -- 倒计时结束");
                button.setText(ResUtil.getString(R.string.repeat_get));
                // trim makes whitespace-only input count as empty, which keeps the button
                // disabled.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    button.setTextColor(ResUtil.getColor(R.color.gray_C0C));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_unclick));
                    button.setClickable(false);
                } else {
                    button.setTextColor(ResUtil.getColor(R.color.white));
                    button.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.sms_code_btn_click));
                    button.setClickable(true);
                }
            }
        }.start();
    }

    /**
     * Returns the argument unchanged unless it is null. In that case a new default is built with
     * locale cn, code 0086 and en china, and it is a fresh object on every call.
     */
    public static CountryInfo getCountryInfo(CountryInfo countryInfo) {
        if (countryInfo == null) {
            countryInfo = new CountryInfo();
            countryInfo.locale = "cn";
            countryInfo.code = "0086";
            countryInfo.en = "china";
        }
        return countryInfo;
    }

    /**
     * Maps TimeUtil's day period 0 to 3 onto four greeting strings, each with a trailing comma.
     * Any other value yields an empty string with no comma.
     */
    public static String getWelcomeStr() {
        int period = TimeUtil.getDayPeriod();
        if (period == 0) {
            return ResUtil.getString(R.string.good_morning) + ",";
        } else if (period == 1) {
            return ResUtil.getString(R.string.good_am) + ",";
        } else if (period == 2) {
            return ResUtil.getString(R.string.good_pm) + ",";
        } else if (period == 3) {
            return ResUtil.getString(R.string.good_evening) + ",";
        } else {
            return "";
        }
    }

    /**
     * Cuts to limit characters and appends "...": "abcdef" with limit 3 gives "abc...". Null and
     * text of exactly limit characters come back unchanged, and a negative limit makes substring
     * throw.
     */
    public static String getLimitText(String text, int limit) {
        if (text != null && text.length() > limit) {
            text = text.substring(0, limit) + "...";
        }
        return text;
    }

    public static void injectCSS(WebView webView) {
        // inject css
        try {
            InputStream inputStream = AppUtil.getContext().getAssets().open("style.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the Base64 text on one line, and Base64 has no quote characters. It
            // therefore fits inside the single-quoted JavaScript literal, which window.atob
            // decodes back in the page.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            // The script appends a style element to the page's head, so it only has an effect once
            // the loaded document has a head. Any Java exception, including a missing asset, is
            // printed and the page is left as is.
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * versionName always starts empty, so the isEmpty check always passes. The method returns "0"
     * only if the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (TextUtils.isEmpty(versionName)) {
                // String.valueOf turns a null versionName into the text "null".
                versionName = String.valueOf(pi.versionName);
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取url中的某个参数值
     *
     * @return 获取url中的某个参数值
     */
    public static String getParam(String url, String name) {
        if (url != null) {
            String params = url.substring(url.indexOf("?") + 1, url.length());
            Map<String, String> map = new HashMap<>();
            for (String s : params.split("&")) {
                // A pair without "=" or with an empty value maps to ""; a repeated key keeps its
                // last value.
                String[] result = s.split("=");
                // Only the text between the first and second "=" is kept, so "k=a=b" maps k to
                // "a".
                map.put(result[0], result.length > 1 ? result[1] : "");
            }
            return map.get(name);
        }
        return null;
    }

    /**
     * 获取渠道名，默认CFun-Server
     */
    public static String getProducer(Context context) {
        return getMetaDataValue(context, "UMENG_CHANNEL", "CFun-Server");
    }

    private static String getMetaDataValue(Context context, String name, String defaultValue) {
        String value = getMetaDataValue(context, name);
        return (value == null) ? defaultValue : value;
    }

    /**
     * Reads one entry from the application's manifest meta-data and returns its toString, so a
     * numeric entry comes back as its decimal text. An unknown package name, or an absent or null
     * entry, throws RuntimeException instead of returning null.
     */
    private static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null)
                value = applicationInfo.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name
                    + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

    /**
     * 格式化漫画数据 超过一万显示为1.2w
     */
    public static String getFormatNum(String original) {
        // Null or empty input counts as "0". Other input must parse as an int, or Integer.valueOf
        // throws NumberFormatException.
        if (TextUtils.isEmpty(original))
            original = "0";
        // Above 10000 the value is divided by 10000 and rounded to one decimal. "12345" gives
        // 12.345, which rounds to 12 and then becomes "1.2w", and "10001" gives "1.0w". "10000"
        // itself is not above the limit and is returned as is.
        if (Integer.valueOf(original) > 10000) {
            return Math.round(Float.valueOf(original) / 10000 * 10) / 10.0 + "w";
        } else {
            return original;
        }
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Writes bmp as a quality-100 JPEG into a cfun folder at the external storage root. The
        // file is named by the current time in milliseconds, and a media-scan intent is then
        // broadcast for it.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cfun";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast goes out before the success check. The method returns true only
            // when compress reported success, and false after an IOException.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            if (isSuccess) {
                LogUtil.d("漫画", "图片保存：" + file.getAbsolutePath());
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws the view into a bitmap of its measured size. The view must be measured (and laid out,
     * for its content to show) first, because zero width or height makes createBitmap throw.
     */
    public static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // The JPEG round trip at sample size 1 keeps the pixel size but drops the alpha channel of
        // the drawn view.
        return createSampleSizeBitmap(bitmap, 1);
    }

    /**
     * 压缩图片，用于大图片自定义控件测量不了的问题
     *
     * @param inSampleSize 缩放大小值，1/(inSampleSize*inSampleSize)
     */
    public static Bitmap createSampleSizeBitmap(Bitmap original, int inSampleSize) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        original.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] bytes = os.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight without
        // allocating pixels. The flag is then cleared so that the second decode returns a real
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        LogUtil.d("内容", "宽度2：" + options.outWidth + ",高度2：" + options.outHeight);
        // The decoder divides each side by inSampleSize, so 2 turns 800x600 into 400x300, a
        // quarter of the pixels. Values of 1 or less are treated as 1.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * 图片压缩
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxSize) {
        if (bitmap == null) return null;
        // Null input returns null, and maxSize is a byte count for the encoded JPEG. While the
        // output is larger, the bitmap is re-encoded at qualities 100, 90, 80 and so on, stopping
        // at the first that fits or after quality 0. The result is decoded back, so its pixel size
        // is unchanged and only the compression artifacts differ.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        LogUtil.d("图片大小1", baos.toByteArray().length + "");
        while (baos.toByteArray().length > maxSize && options >= 0) { // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩（质量0为止）
            baos.reset(); // 重置baos即清空baos
            if (options < 0) {
                options = 0;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options = options - 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        LogUtil.d("图片大小2", baos.toByteArray().length + "");
        bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public static Bitmap createRatioBitmap(View v, Bitmap bitmap) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        // The target is one third of the view's laid-out width and height, using integer division:
        // a 900x600 view gives 300x200. A view under 3 pixels on either side yields a zero side,
        // and createBitmap throws.
        Bitmap ratio = Bitmap.createBitmap(v.getWidth() / 3, v.getHeight() / 3,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ratio);
        // The null source rect takes the whole bitmap and stretches it into the target, so the
        // aspect ratio follows the view, not the bitmap.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, v.getWidth() / 3,
                v.getHeight() / 3), null);
        return ratio;
    }

    /**
     * TextView行数少于maxLines时按行高设置高度，减少冗余空行。
     */
    public static void setContentWrap(TextView tv, int maxLines) {
        // getLineCount is 0 until the text has been laid out, which would set the height to 0, so
        // call this after layout. With line height 40 and 2 lines under maxLines 3, the height
        // becomes 80; otherwise the height wraps its content. Both branches install new
        // LinearLayout params that match the parent width, which drops any margins or weight the
        // view had.
        if (tv.getLineCount() < maxLines) {
            tv.setHeight(tv.getLineHeight() * tv.getLineCount());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = tv.getLineHeight() * tv.getLineCount();
            tv.setLayoutParams(layoutParams);
        } else
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 检测是否有emojiRange，true是有表情，false是没有表情
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // A char is an emoji outside 0x20-0xD7FF and 0xE000-0xFFFD, NUL, tab, newline and
        // carriage return aside; a char can never exceed 0xFFFF, so the last range is never true.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
                && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                && !((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
