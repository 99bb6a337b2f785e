/*
 * Captures front-camera pictures on a timer, checks each one for faces over HTTP, and uploads the
 * first picture that has exactly one face, returning the server's path to the caller. The camera
 * is opened in onResume and in openAndPreview, and released in onPause and surfaceDestroyed, all
 * on the main thread. A single scheduler thread runs the two-second ticks and the blocking face
 * checks. canTakePicture lets only one picture be captured and checked at a time. An upload reply
 * with code "10000" shuts the scheduler down and finishes with RESULT_OK.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;
import com.dalribex.template.bean.Body;
import com.dalribex.template.bean.FaceRecognitionResult;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.http.HttpUtils;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.utils.BitmapUtils;
import com.dalribex.template.utils.CameraHelper;
import com.dalribex.template.utils.ImageFileUtils;
import com.google.gson.Gson;
import com.spi.library.AppConfig;

import commonlibrary.http.ResponseListener;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
实现SurfaceHolder.Callback接口
 */
public class CameraActivty extends Activity implements SurfaceHolder.Callback, View.OnClickListener, ResponseListener, Response.LoadingListener{
    private SurfaceView surfaceView;//用来显示相机预览的SurfaceView

    private SurfaceHolder surfaceHolder;//持有surfaceview的surface

    private Camera camera; //摄像机

    private ProgressDialog uploadDialog; //上传进度显示对话框
    private ProgressDialog waitDialog; //非操作状态时显示的圈圈对话框
    /**
     * Passed to CameraHelper both for the preview's display orientation and for the capture
     * rotation, so the preview and the saved picture follow the same value.
     */
    private int orientation = 0;
    private TextView cancelTextView;

    private Toast toast;

    int rotationDegree = 0;
    /**
     * Passed to UploadImageModel and compared in onResponse, so only the upload's reply is handled
     * there.
     */
    private int uploadRequestId = 0;

    /**
     * Gate for the timed capture. It is cleared when a capture starts and set again when the
     * picture's face check ends, whatever the outcome.
     */
    private boolean canTakePicture = true;

    /**
     * A single thread means the timed ticks and the pictures' face checks never overlap each other.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_login_camera);

        initViews();

        //Toast提示框
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        //等待对话框设置
        waitDialog = new ProgressDialog(this);
        // Cancelable, so that dismissing the dialog with back reaches the cancel listener below.
        waitDialog.setCancelable(true);
        waitDialog.setTitle("请稍后");
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                openAndPreview(); //取消等待时重新打开预览
            }
        });
        // Worked out once in onCreate from orientation, which this screen keeps at 0. It is
        // applied to every captured bitmap.
        rotationDegree = CameraHelper.getInstance().getRotationDegree(orientation);//获取当前orientation值下纠正图片角度所需要旋转的角度值
        //定时拍照
        scheduler.scheduleWithFixedDelay(new Runnable() {
            // With a fixed delay, the first tick runs two seconds after onCreate and each later
            // tick two seconds after the previous one ends; face checks queued on the same thread
            // push the next tick back.
            @Override
            public void run() {
                Log.i("ch", "sss");
                // The camera is opened and released on the main thread, so the capture starts
                // there too, and only while the page has a camera.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // camera is null between onPause and the next onResume, so no capture is
                        // attempted while the page is in the background.
                        if (canTakePicture && camera != null) {
                            takePhoto();
                            canTakePicture = false;
                        }
                    }
                });
            }
        }, 2, 2, TimeUnit.SECONDS);

    }

    /**
     * Walks every camera id and opens the first front-facing camera that opens without a
     * RuntimeException, for example one held by another app. If none opens it returns null, and
     * openAndPreview then does not start a preview.
     */
    private Camera openFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera captureCamera = null;
        for (int i=0; i<numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                //尝试获取前置摄像头
                try {
                    captureCamera = Camera.open(i);
                    break;
                } catch (RuntimeException e) {

                }
            }
        }

        return captureCamera;
    }

    private void initViews() {
        //页面对象初始化
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        // Registering here makes surface creation, change and destruction start, restart or
        // release the preview through the callbacks below.
        surfaceHolder.addCallback(this);

        cancelTextView = (TextView) findViewById(R.id.face_cancle_tv);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.face_cancle_tv) {
            this.finish();//取消按钮关闭当前页面
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openAndPreview();//页面回到前台时打开预览
    }

    /**
     * Reuses an open camera and opens one only when none is held. It is called from onResume, from
     * the wait dialog's cancel and after every face check, because takePicture leaves the preview
     * stopped.
     */
    private void openAndPreview() {
        if (camera == null) {
            camera = openFrontCamera();
        }
        if (camera != null && surfaceHolder != null) {
            startPreview(camera, surfaceHolder);//开始预览
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the page is hidden; the null camera also makes
        // pending uploads and preview restarts skip themselves.
        releaseCamera();
    }

    @Override
    public void finish() {
        // Dismissed before finishing so the dialog is not left showing on a closing window.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The timed capture ends with the page, however it is closed.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Parameters are applied before the display is attached and the preview is started. An
     * IOException from setPreviewDisplay is only logged, and the preview stays off.
     */
    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            configureCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, orientation, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        if (camera != null) {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    // The face check is a blocking POST, so the picture is handled on the
                    // scheduler's thread; the upload and the preview go back to the main thread,
                    // and only while the page still has its camera. A closed page takes none.
                    if (scheduler.isShutdown()) {
                        return;
                    }
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("Size", data.length/1024 +"KB");
                            try {
                                BitmapFactory.Options option = new BitmapFactory.Options();
                                option.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(data, 0, data.length,option);
                                // The first decode reads only the bounds. The sample size then
                                // caps the longer side near 1024: 2592x1944 gives max(2.53, 1.90),
                                // which rounds up to 3. BitmapFactory rounds that down to the
                                // power of two 2, so the decode is 1296x972.
                                option.inSampleSize = Math.max(1, (int)Math.ceil(Math.max(option.outWidth/1024.0, option.outHeight/1024.0)));
                                option.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,option);
                                Log.i("degree", rotationDegree+"");
                                // Rotation makes a new bitmap, so it is skipped when no correction
                                // is needed.
                                if (rotationDegree != 0) {
                                    bitmap = BitmapUtils.rotateBitmap(rotationDegree, bitmap);
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                                FaceRecognitionResult result = detectFace(bitmap);
                                // Exactly one face leads to saving and uploading; zero or several
                                // faces only reopen the gate.
                                if (result.getFace_num() == 1) {
                                    // Written to a file because the upload parameters take a File,
                                    // and the bitmap is recycled below.
                                    final String imagePath = ImageFileUtils.saveBitmap(CameraActivty.this, bitmap);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Skips the upload if the page lost its camera while
                                            // the check was running.
                                            if (CameraActivty.this.camera != null) {
                                                uploadImage(new File(imagePath));
                                            }
                                        }
                                    });
                                } else {
                                    canTakePicture = true;
                                }

                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                if (stream != null)
                                    stream.close();
                            } catch (Exception e) {
                                canTakePicture = true;
                                e.printStackTrace();
                            } finally {
                                // Runs on every path, so the gate always reopens and the preview,
                                // stopped by takePicture, starts again.
                                canTakePicture = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CameraActivty.this.camera != null) {
                                            openAndPreview();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }

                });

        }
    }

    /**
     * Shows a horizontal progress dialog and sends the file as the "Filedata" field. Progress is
     * reported through onLoading, and the reply comes to onResponse under uploadRequestId.
     */
    private void uploadImage(File file) {
        uploadDialog = new ProgressDialog(CameraActivty.this);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setMessage("正在上传图片...");
        uploadDialog.setProgress(0);
        uploadDialog.setMax(100);
        uploadDialog.setCancelable(true);
        uploadDialog.show();

        UpLoaderParam param=new UpLoaderParam();
        param.setLoadingListener(this);
        param.setIsAes(false);
        param.put("Filedata", file);
        new UploadImageModel(this,param,uploadRequestId);
    }

    @Override
    public void onLoading(long l, long l1) {

    }


    /**
     * Called on the scheduler thread. It posts the picture as a Body of type 1 with bare base64
     * JPEG content, and parses the reply with Gson into a FaceRecognitionResult. An exception from
     * sendPost is logged, and response keeps its empty starting value.
     */
    private FaceRecognitionResult detectFace(Bitmap image) {

        // Lifts StrictMode checks on the calling thread so the blocking network call is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String url = AppConfig.baseUrl + "/face/detect";
        String appKey = "YOUR_ACCESS_KEY_ID";
        String appSecret = "YOUR_ACCESS_KEY_SECRET";
        String response = "";
        Body body = new Body();
        body.setType(1);
        // toDataUri adds the JPEG data URI prefix and stripDataUriPrefix removes it, leaving bare
        // base64 of a quality-40 JPEG.
        body.setContent(stripDataUriPrefix(toDataUri(image)));

        String bodyString = body.ToString();
        try {
            response = HttpUtils.sendPost(url,bodyString,appKey,appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            Gson gson = new Gson();
            return gson.fromJson(response, FaceRecognitionResult.class);
        }
        return null;
    }

    /**
     * Only removes the exact prefix that toDataUri adds; any other string comes back unchanged.
     */
    public static String stripDataUriPrefix( String dataUri ) {
        return dataUri.replace("data:image/jpeg;base64,", "");
    }
    /**
     * Compresses at quality 40, and NO_WRAP keeps the base64 on one line with no line breaks.
     */
    public static  String toDataUri(Bitmap image) {
        ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 40/*图像的质量属性*/, jpegOut);
        byte[] jpgBytes =  jpegOut.toByteArray();
        String imageBase64 = Base64.encodeToString(jpgBytes, Base64.NO_WRAP);
        return "data:image/jpeg;base64," + imageBase64;
    }

    /**
     * Continuous-picture focus is set only where the device lists it. The preview and picture
     * sizes are both chosen by CameraHelper.getOptimalSize with 800.
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        //是否支持连续聚焦
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Camera.Size size = CameraHelper.getInstance().getOptimalSize(parameters.getSupportedPreviewSizes(),800);
        parameters.setPreviewSize(size.width, size.height);

        Camera.Size sizePicture = CameraHelper.getInstance().getOptimalSize(parameters.getSupportedPictureSizes(),800);
        parameters.setPictureSize(sizePicture.width, sizePicture.height);
        camera.setParameters(parameters);
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared and the preview stopped before release, so nothing
            // is delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so openAndPreview opens a fresh camera, and so the timer and pending
            // callbacks see that the page has no camera.
            camera = null;
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Stops the preview before starting it again, so a new surface size or format is applied
        // with freshly set parameters.
        if (camera != null) {
            camera.stopPreview();
            startPreview(camera, surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }

    @Override
    public void onResponse(Object response, int requestId) {
        if(requestId == uploadRequestId){
            uploadDialog.dismiss();
            UploaderImageBean imageBean = (UploaderImageBean) response;
            // Any other code dismisses the dialog and leaves the timer running, so capturing goes
            // on. On success the scheduler is shut down first, so neither a new tick nor a queued
            // picture starts another check.
            if ("10000".equals(imageBean.getCode())) {
                scheduler.shutdownNow();
                // The caller receives the server's relative path under the extra "path".
                setResult(RESULT_OK, new Intent().putExtra("path", imageBean.getData().getRelativePath()));
                finish();
            }
        }
    }
}
