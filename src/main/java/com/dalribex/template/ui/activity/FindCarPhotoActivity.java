/*
 * Takes two camera photos and keeps each one only after its upload succeeds. openCamera starts the
 * camera with request code 1 or 2. onActivityResult reads the shot back, saves it and uploads it
 * under that code. onResponse then copies the saved file into the DiskLruCache and shows it. KEYS,
 * photoViews and photoFiles are all indexed by the request code minus one. The confirm button
 * checks the cache rather than in-memory state, so photos cached on an earlier visit count.
 * cacheName, titleRes and onPhotosTaken are protected and can be overridden to reuse the flow with
 * another cache, title or ending.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.utils.BitmapUtils;
import com.dalribex.template.utils.CacheUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import commonlibrary.http.ResponseListener;
import commonlibrary.listener.ErrorListener;
import commonlibrary.utils.FileUtils;
import commonlibrary.volley.UpLoaderParam;

/**
 * 取车拍照: the car's front (正面) and back (反面), taken with the camera before unlocking. Each
 * photo is uploaded, then kept in the "findcarphoto" cache under "zhengmian" / "fanmian" (the car
 * panel clears them when a new order is made). Answers RESULT_OK once both are there.
 */
public class FindCarPhotoActivity extends BaseActivity implements View.OnClickListener, ResponseListener, ErrorListener {
    /**
     * Cache keys by slot: index 0 is the front photo and 1 the back. The same index picks the view
     * in photoViews and the file in photoFiles.
     */
    private static final String[] KEYS = {"zhengmian", "fanmian"};

    protected String orderId;
    private final ImageView[] photoViews = new ImageView[2];
    /**
     * Files saved in onActivityResult and waiting for their upload reply before keep() copies them
     * into the cache. A slot stays null until a shot is taken during this visit.
     */
    private final File[] photoFiles = new File[2];
    /**
     * Opened once in onCreate under cacheName(); every read and write of the photos goes through
     * it.
     */
    private DiskLruCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_photo);
        setToolbarVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_title_top)).setText(titleRes());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fl_photo_front).setOnClickListener(this);
        findViewById(R.id.fl_photo_back).setOnClickListener(this);
        findViewById(R.id.btn_photo_confirm).setOnClickListener(this);
        photoViews[0] = (ImageView) findViewById(R.id.iv_photo_front);
        photoViews[1] = (ImageView) findViewById(R.id.iv_photo_back);
        // The cache has to be open before showCached runs, because showCached reads from it.
        // Photos kept on an earlier visit therefore appear at once.
        cache = CacheUtils.openCache(this, cacheName());
        for (int i = 0; i < KEYS.length; i++) {
            showCached(i);
        }
    }

    protected String cacheName() {
        return "findcarphoto";
    }

    protected int titleRes() {
        return R.string.trip_title_find_photo;
    }

    /** Both photos are there. */
    protected void onPhotosTaken() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.fl_photo_front) {
            // Request code 1 maps to index 0 (front) and 2 to index 1 (back) everywhere in this
            // class.
            openCamera(1);
        } else if (v.getId() == R.id.fl_photo_back) {
            openCamera(2);
        } else if (v.getId() == R.id.btn_photo_confirm) {
            // Decodes both cache entries, so confirming succeeds only once both photos were
            // uploaded and cached, in this visit or an earlier one.
            if (cached(0) != null && cached(1) != null) {
                onPhotosTaken();
            } else {
                showToast(R.string.trip_photo_missing);
            }
        }
    }

    /** The camera writes to FileUtils.getPhotoPath(); request 1 is the front, 2 the back. */
    private void openCamera(int requestCode) {
        // The camera is given a file on external storage, so without mounted storage only a toast
        // is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File outPutFile = new File(FileUtils.getPhotoPath());
            Uri outPutUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".fileprovider", outPutFile) : Uri.fromFile(outPutFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            startActivityForResult(intent, requestCode);
        } else {
            showToast(R.string.trip_photo_no_sd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code is ignored, which leaves an earlier photo
        // for that slot in place.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            // Both slots capture to the same path, so the shot is read back at once. If decoding
            // or saving gives null, a toast is shown and nothing is stored or uploaded.
            Bitmap photo = BitmapUtils.getBitmap(FileUtils.getPhotoPath());
            File file = photo == null ? null : BitmapUtils.saveBitmap(photo);
            if (file == null) {
                showToast(R.string.trip_photo_failed);
                return;
            }
            // Stored before the upload starts so that keep() finds the file when the reply for
            // this request code arrives.
            photoFiles[requestCode - 1] = file;
            UpLoaderParam param = new UpLoaderParam();
            param.setIsAes(false);
            param.put("Filedata", file);
            // The request code is also the upload's tag and comes back in onResponse, telling
            // which slot to keep.
            new UploadImageModel(this, param, requestCode);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        UploaderImageBean bean = (UploaderImageBean) response;
        // Because of short-circuit evaluation, keep runs only when the code is "10000". A rejected
        // upload and a failed cache write end in the same toast.
        if (!"10000".equals(bean.getCode()) || !keep(requestCode - 1)) {
            showToast(R.string.trip_photo_failed);
        }
    }

    @Override
    public void onError(String code, String error, int tag) {
        showToast(R.string.trip_photo_failed);
    }

    /** Copies the uploaded photo into the cache and shows it. */
    private boolean keep(int index) {
        // Streams the saved file into value 0 of the entry in 8192-byte chunks. commit and then
        // flush persist the entry before it is shown. Any IOException returns false, and the view
        // is left unchanged.
        try {
            DiskLruCache.Editor editor = cache.edit(KEYS[index]);
            OutputStream out = editor.newOutputStream(0);
            InputStream in = new FileInputStream(photoFiles[index]);
            byte[] buffer = new byte[8192];
            // Copying stops once read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            editor.commit();
            cache.flush();
        } catch (IOException e) {
            return false;
        }
        showCached(index);
        return true;
    }

    /**
     * When the slot has no cached entry the view keeps whatever it showed.
     */
    private void showCached(int index) {
        Bitmap photo = cached(index);
        if (photo != null) {
            photoViews[index].setImageBitmap(photo);
        }
    }

    /**
     * Returns the decoded photo for a slot, or null when the key has no entry or reading fails.
     * The snapshot is closed after decoding.
     */
    private Bitmap cached(int index) {
        try {
            DiskLruCache.Snapshot snapshot = cache.get(KEYS[index]);
            if (snapshot == null) {
                return null;
            }
            Bitmap photo = BitmapFactory.decodeStream(snapshot.getInputStream(0));
            snapshot.close();
            return photo;
        } catch (IOException e) {
            return null;
        }
    }
}
