/*
 * Uploads an image or other file to Qiniu storage in two stages and reports the outcome through
 * UpLoadImageListener. Each upload method first reads the whole file into a byte array. It then
 * asks GetUploadToken for an upload token, using the session token held in mToken. Only when that
 * request succeeds does its callback hand the bytes to a new UploadManager under a time-based key.
 * The listener gets onStart from the token request, onError from either stage, and onSuccess with
 * PICTURE_HOST joined to the stored key.
 */
package com.ms.chebixia.http.task.other;

import android.content.Context;
import android.graphics.Bitmap;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.http.base.IHttpResponseHandler;
import com.ms.chebixia.utils.ImageUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class UploadImageTask {
    /**
     * Prefix of every storage key; the upload time in milliseconds is appended to it.
     */
    private static final String SERVICE_PATH_PRE = "client/icon/";
    // 上传文件的地址前缀可由 Java 系统属性 chebixia.pictures 指定
    private static final String PICTURE_HOST = System.getProperty("chebixia.pictures", "http://img.cdn.example/");
    private final static String TAG = UploadImageTask.class.getSimpleName();

    /**
     * Session token passed to GetUploadToken; stays null when the one-argument constructor is
     * used.
     */
    private String mToken;

    /**
     * Public and read only inside the callbacks, so whichever listener is assigned when a callback
     * fires is the one notified; every callback checks it for null first.
     */
    public UpLoadImageListener upLoadImageListener;

    public interface UpLoadImageListener {
        void onStart();

        void onSuccess(String imgUrl);

        void onError(String error);
    }

    public UploadImageTask(UpLoadImageListener upLoadImageListener) {
        this.upLoadImageListener = upLoadImageListener;
    }

    public UploadImageTask(UpLoadImageListener upLoadImageListener, String token) {
        this.upLoadImageListener = upLoadImageListener;
        this.mToken = token;
    }

    /**
     * Decodes the image at path with ImageUtil, turns it into bytes, then fetches a token and
     * uploads; isSync picks doSyncGet over doGet for the token request.
     */
    public void httpRequestQiNiuUploadImageTask(String path, Context context, boolean isSync) {
        LoggerUtil.e(TAG, "image path: " + path);
        Bitmap bitmap = ImageUtil.getImage(path);
        final byte[] data = ImageUtil.Bitmap2Bytes(bitmap);
        LoggerUtil.e(TAG, "image data byte: " + data);

        // The bytes are captured as a final local before the request so the anonymous callback can
        // upload them later.
        GetUploadToken getUploadToken = new GetUploadToken(mToken);
        getUploadToken.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String uploadToken) {
                LoggerUtil.d(TAG, "GetUploadToken onSuccess uploadToken = " + uploadToken);
                // The key is the prefix plus the current time, e.g. 123456 ms gives
                // "client/icon/123456"; two uploads in the same millisecond get the same key.
                final String key = SERVICE_PATH_PRE + System.currentTimeMillis();
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(data, key, uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String uploadedKey, ResponseInfo info,
                                                 JSONObject response) {
                                LoggerUtil.d(TAG, "UploadManager key = " + uploadedKey);
                                if (upLoadImageListener != null) {
                                    if (info.isOK()) {
                                        // The public address is host plus returned key, e.g. host
                                        // "h/" and key "client/icon/123456" give
                                        // "h/client/icon/123456".
                                        upLoadImageListener.onSuccess(PICTURE_HOST + uploadedKey);
                                    } else {
                                        // Upload failures pass the SDK's error text, while token
                                        // failures below pass the token request's own message.
                                        upLoadImageListener.onError(info.error);
                                    }
                                }
                            }
                        }, null);
            }

            @Override
            public void onStart() {
                if (upLoadImageListener != null)
                    upLoadImageListener.onStart();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errorNo, String error) {
                if (upLoadImageListener != null)
                    upLoadImageListener.onError(error);
            }
        });
        if (isSync) {
            getUploadToken.doSyncGet(context);
        } else {
            getUploadToken.doGet(context);
        }
    }

    /**
     * Same two-stage flow as the image upload, but sends the raw file bytes without decoding and
     * always uses doGet for the token.
     */
    public void httpRequestQiNiuUploadMediaTask(String path, Context context) {
        LoggerUtil.e(TAG, "media path: " + path);

        final byte[] data = File2byte(path);
        LoggerUtil.e(TAG, "media data byte: " + data);

        GetUploadToken getUploadToken = new GetUploadToken(mToken);
        getUploadToken.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String uploadToken) {
                LoggerUtil.d(TAG, "GetUploadToken onSuccess uploadToken = " + uploadToken);
                final String key = SERVICE_PATH_PRE + System.currentTimeMillis();
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(data, key, uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String uploadedKey, ResponseInfo info,
                                                 JSONObject response) {
                                LoggerUtil.d(TAG, "UploadManager key = " + uploadedKey);
                                if (upLoadImageListener != null) {
                                    if (info.isOK()) {
                                        upLoadImageListener.onSuccess(PICTURE_HOST + uploadedKey);
                                    } else {
                                        upLoadImageListener.onError(info.error);
                                    }
                                }
                            }
                        }, null);
            }

            @Override
            public void onStart() {
                if (upLoadImageListener != null)
                    upLoadImageListener.onStart();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errorNo, String error) {
                if (upLoadImageListener != null)
                    upLoadImageListener.onError(error);
            }
        });
        getUploadToken.doGet(context);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; returns an empty array for an empty
     * file and null when the file is missing or a read fails, since both exceptions are only
     * printed.
     */
    public static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // read returns how many bytes it actually filled, so only n bytes of each chunk are
            // written; -1 marks end of file.
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
