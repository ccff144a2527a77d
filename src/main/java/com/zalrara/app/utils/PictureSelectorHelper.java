/*
 * Starts the system picker for a single image, with or without a square crop. Both methods use
 * REQUEST_CODE, so the result handler can't tell them apart by code. The shared instance holds no
 * state.
 */
package com.zalrara.app.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开系统相册选一张图片，结果以请求码 188 回到 onActivityResult，
 * 再由 PictureSelector.obtainMultipleResult 读取
 */
public class PictureSelectorHelper {

    /**
     * Public so that onActivityResult can compare the returned request code with it.
     */
    public static final int REQUEST_CODE = 188;

    private static final PictureSelectorHelper instance = new PictureSelectorHelper();

    public static PictureSelectorHelper getInstance() {
        return instance;
    }

    /**
     * 选图并裁剪成正方形（头像）
     */
    public void openGalleryWithCrop(Activity activity) {
        Intent intent = pickIntent();
        // These extras ask the picking app for a 1:1 crop scaled to 300 by 300 pixels.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 选图，不裁剪
     */
    public void openGalleryWithoutCrop(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_CODE);
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }
}
