/*
 * Constants for a download: two keys naming the URL and size values, plus integer status codes.
 */
package com.dalretra.plambus.utils;

public class DownStatus
{
    public static final String KEY_DOWN_URL = "downloadUrl";
    public static final String KEY_DOWN_SIZE = "downloadsize";
    // 下载状态
    /** 下载中 */
    public static final int DOWN_ING = 1111;
    /** 下载成功 */
    public static final int DOWN_SUCCEED = 2222;
    /** 下载错误 */
    public static final int DOWN_ERROR = 3333;

    /**
     * Each value equals the number in its name, so none clashes with the four-digit codes above.
     */
    public static final int DOWN_ERROR_400 = 400;
    public static final int DOWN_ERROR_500 = 500;
    public static final int DOWN_ERROR_404 = 404;

}
