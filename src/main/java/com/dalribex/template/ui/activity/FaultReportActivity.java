/*
 * Lets a customer report faults for the order whose id arrives in the "orderid" extra, by picking
 * any of seven fault chips, typing a note capped at 80 characters and attaching photos. A Handler
 * made on the main thread serialises UI updates: message 1519 re-evaluates the commit button,
 * while 1233 and 1515 drive the upload progress dialog from background threads. A photo travels
 * from the camera to a fixed file path, is reloaded and re-saved as a bitmap, then uploaded
 * through uploadImage, and a successful reply adds it to the grid and to carBean's numbered
 * picture slots. Commit builds a comma-joined list of fault codes, attaches the text, image JSON
 * and a token, and posts it under tag 1518, finishing the screen when the reply code is "10000".
 */
package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.CarImageAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CarBean;
import com.dalribex.template.bean.CarBitmapBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.bean.UploaderImageBean;
import com.dalribex.template.model.CustomerFeedModel;
import com.dalribex.template.model.UploadImageModel;
import com.dalribex.template.session.UserSession;
import com.dalribex.template.utils.TokenUtils;
import com.dalribex.template.widget.MyGridView;
import com.dalribex.template.utils.BitmapUtils;
import com.spi.library.util.JsonUtils;

import commonlibrary.http.ResponseListener;
import commonlibrary.listener.ErrorListener;
import commonlibrary.utils.FileUtils;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 故障上报
 */
public class FaultReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ErrorListener, ResponseListener, Response.LoadingListener {
    private ImageView backImg;
    private TextView title_top;
    private MyGridView imgGridView;
    private CarImageAdapter carImageAdapter;
    private Button mCommitBtn;
    private EditText contentEditText;
    private TextView kongtiaosushi, zhidongshixiao, queshaobolishui, carDirty, huaHeng, fault_carLuntaiPosun, other;
    /**
     * All seven chip flags use inverted sense: true means the chip is not selected, so every flag
     * starting true means nothing is picked.
     */
    private boolean isKongtiaoSelect = true;//空调
    private boolean isZhidongSelect = true;
    private boolean isQueshaoSelect = true;//缺少玻璃水
    private boolean isCarDirtySelect = true;
    private boolean isCarHuaheng = true;
    private boolean isLuntaiCar = true;
    private boolean isOther = true;
    private String orderId;

    private Handler handler;
    private Bitmap photoBitmap;//照片
    private CarBean carBean;
    /**
     * Tag for upload replies; it must differ from 1518, the tag of the report submission.
     */
    private final int uploadCode = 1002;
    /**
     * Tells the 1515 progress message whether the upload reply has already arrived.
     */
    private boolean isFinsh = false;
    private ProgressDialog pd;
    /**
     * Grows by one bean per successful upload and is handed whole to the grid adapter each time.
     */
    private List<CarBitmapBean> carBitlist = new ArrayList<CarBitmapBean>();//保存屏幕上显示的图片
    /**
     * One-based slot number passed to carBean.setPic; the first successful upload uses 1, the
     * second 2, and failed uploads do not advance it.
     */
    private int photoNO = 0;//照片计数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_report);
        orderId = getIntent().getStringExtra("orderid");
        carBean = new CarBean();
        setTitleBarVisibility(View.GONE);
        bindView(null);
        // Created in onCreate on the main thread, so handleMessage runs there and can touch views
        // even when the message comes from the upload progress threads.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Progress posted after the screen has been left opens or closes no dialog.
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 1233:
                        // The value arrives boxed as an Integer from postProgress, between 1 and
                        // 99 for this message.
                        int progress = (int) msg.obj;
                        pd.setProgress(progress);
                        break;
                    case 1515:
                        pd.dismiss();
                        // If the upload response has not arrived yet (isFinsh still false), a
                        // loading dialog replaces the progress dialog until that response comes.
                        if (!isFinsh) {
                            showLoadingDialog(FaultReportActivity.this, true, "加载照片...");
                        }
                        break;
                    case 1519:
                        // Same rule as in bindView: grey with no listener while every flag is
                        // true, blue and clickable once at least one chip is selected.
                        if (isKongtiaoSelect && isZhidongSelect && isQueshaoSelect && isCarDirtySelect && isCarHuaheng && isLuntaiCar && isOther) {
                            mCommitBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
                            mCommitBtn.setOnClickListener(null);
                        } else {
                            mCommitBtn.setBackgroundColor(getResources().getColor(R.color.blue));
                            mCommitBtn.setOnClickListener(FaultReportActivity.this);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void bindView(View view) {
        backImg = (ImageView) findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        title_top = (TextView) findViewById(R.id.tv_title_top);
        title_top.setText("故障上报");
        imgGridView = (MyGridView) findViewById(R.id.gv_img);
        carImageAdapter = new CarImageAdapter(FaultReportActivity.this);
        imgGridView.setAdapter(carImageAdapter);
        imgGridView.setOnItemClickListener(this);
        mCommitBtn = (Button) findViewById(R.id.tv_commit_fault_report);

        // With all flags starting true, the commit button always starts grey and unclickable.
        if (isKongtiaoSelect && isZhidongSelect && isQueshaoSelect && isCarDirtySelect && isCarHuaheng && isLuntaiCar && isOther) {
            mCommitBtn.setBackgroundColor(Color.parseColor("#CCCCCC"));
            mCommitBtn.setOnClickListener(null);
        } else {
            mCommitBtn.setBackgroundColor(getResources().getColor(R.color.blue));
            mCommitBtn.setOnClickListener(this);
        }
        contentEditText = (EditText) findViewById(R.id.edt_input_fault_report_content);
        // Caps the note at 80 characters by truncating rather than rejecting input.
        contentEditText.addTextChangedListener(new LengthLimitWatcher(80, contentEditText));
        kongtiaosushi = (TextView) findViewById(R.id.txt_fault_report_kongtiao);
        kongtiaosushi.setOnClickListener(this);
        zhidongshixiao = (TextView) findViewById(R.id.txt_fault_report_zhidong);
        zhidongshixiao.setOnClickListener(this);
        queshaobolishui = (TextView) findViewById(R.id.txt_fault_report_queshaobolishui);
        queshaobolishui.setOnClickListener(this);
        carDirty = (TextView) findViewById(R.id.txt_fault_report_car_dirty);
        carDirty.setOnClickListener(this);
        huaHeng = (TextView) findViewById(R.id.txt_fault_report_car_huaheng);
        huaHeng.setOnClickListener(this);
        other = (TextView) findViewById(R.id.txt_fault_fault_report_car_other_problam);
        other.setOnClickListener(this);
        fault_carLuntaiPosun = (TextView) findViewById(R.id.txt_fault_report_car_luntai_posun);
        fault_carLuntaiPosun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backImg) {
            finish();
        } else if (v == kongtiaosushi) {
            // Each of the seven chip branches follows this pattern: flip the flag, swap the
            // background and text colour between the selected and unselected styles, then post
            // 1519 so the commit button is re-checked.
            if (isKongtiaoSelect) {
                isKongtiaoSelect = false;
                kongtiaosushi.setBackgroundResource(R.drawable.shape_fault_report_select);
                kongtiaosushi.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isKongtiaoSelect = true;
                kongtiaosushi.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                kongtiaosushi.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            // The button update runs on a later pass of the main loop, after this click handler
            // has returned.
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == zhidongshixiao) {
            if (isZhidongSelect) {
                isZhidongSelect = false;
                zhidongshixiao.setBackgroundResource(R.drawable.shape_fault_report_select);
                zhidongshixiao.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isZhidongSelect = true;
                zhidongshixiao.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                zhidongshixiao.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == queshaobolishui) {
            if (isQueshaoSelect) {
                isQueshaoSelect = false;
                queshaobolishui.setBackgroundResource(R.drawable.shape_fault_report_select);
                queshaobolishui.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isQueshaoSelect = true;
                queshaobolishui.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                queshaobolishui.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == carDirty) {

            if (isCarDirtySelect) {
                isCarDirtySelect = false;
                carDirty.setBackgroundResource(R.drawable.shape_fault_report_select);
                carDirty.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isCarDirtySelect = true;
                carDirty.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                carDirty.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == huaHeng) {

            if (isCarHuaheng) {
                isCarHuaheng = false;
                huaHeng.setBackgroundResource(R.drawable.shape_fault_report_select);
                huaHeng.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isCarHuaheng = true;
                huaHeng.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                huaHeng.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == other) {

            if (isOther) {
                isOther = false;
                other.setBackgroundResource(R.drawable.shape_fault_report_select);
                other.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isOther = true;
                other.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                other.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == fault_carLuntaiPosun) {

            if (isLuntaiCar) {
                isLuntaiCar = false;
                fault_carLuntaiPosun.setBackgroundResource(R.drawable.shape_fault_report_select);
                fault_carLuntaiPosun.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                isLuntaiCar = true;
                fault_carLuntaiPosun.setBackgroundResource(R.drawable.shape_fault_report_unselect);
                fault_carLuntaiPosun.setTextColor(getResources().getColor(R.color.home_list_color));
            }
            Message message = Message.obtain();
            message.what = 1519;
            handler.sendMessage(message);
        } else if (v == mCommitBtn) {
            // Without a network connection only a toast is shown and nothing is sent.
            if (!isNetworkAvailable(getApplicationContext())) {
                showToastById(R.string.comm_net_unavailable);
            } else {
                submitFaultReport();
            }
        }
    }

    private void submitFaultReport() {
        // Precondition: at least one chip is selected, which holds because the commit button only
        // has a listener in that state.
        RequestMap param = new RequestMap();
        param.setShowNetDialog(this);
        param.put("orderId", orderId);
        param.put("type", "0");
        StringBuilder builder = new StringBuilder();
        // Each selected chip adds its code and a comma in fixed order 1 to 7; for example,
        // choosing air conditioning and scratches gives "1,5," and the substring below trims it to
        // "1,5".
        if (!isKongtiaoSelect) {//空调
            builder.append("1");
            builder.append(",");
        }
        if (!isZhidongSelect) {//制动
            builder.append("2");
            builder.append(",");
        }
        if (!isQueshaoSelect) {//缺少玻璃水
            builder.append("3");
            builder.append(",");
        }
        if (!isCarDirtySelect) {//车不干净
            builder.append("4");
            builder.append(",");
        }
        if (!isCarHuaheng) {//车有划痕
            builder.append("5");
            builder.append(",");
        }
        if (!isLuntaiCar) {//轮胎有异常
            builder.append("6");
            builder.append(",");
        }
        if (!isOther) {//其他问题
            builder.append("7");
            builder.append(",");
        }
        String builderStr = builder.toString();
        param.put("faultType", builderStr.substring(0, builderStr.length() - 1));//故障类型
        param.put("customerFeed", contentEditText.getText().toString().trim());
        param.put("customerId", UserSession.getCustomerId());//客户ID
        // carBean is serialised to JSON only when the first picture slot is filled; otherwise an
        // empty string is sent.
        param.put("feedImgs", !TextUtils.isEmpty(carBean.getPic1()) ? JsonUtils.toJson(carBean) : "");//故障图片
        // getToken receives param with every other field already in place, so new fields belong
        // above this line.
        param.put("token", TokenUtils.getToken("/customerFaultFeed/appearCustomerFaultFeed", param));
        // The reply is tagged 1518 and handled in onResponse.
        new CustomerFeedModel(this, param, 1518);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only items whose bean has an empty image URL open the camera; tapping an uploaded photo
        // or a position with no bean does nothing.
        CarBitmapBean carBit = carImageAdapter.getBean(position);
        if (carBit != null) {
            if (TextUtils.isEmpty(carBit.getImgUrl())) {
                openCamera();
            }
        }
    }


    /**
     * 启动相机拍照
     */
    private void openCamera() {
        // Needs mounted external storage, because the camera writes to FileUtils.getPhotoPath(),
        // the same path onActivityResult reads back.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String pkName = getApplicationContext().getPackageName();
            // 创建File对象，用于存储拍照后的图片
            File outPutFile = new File(FileUtils.getPhotoPath());
            Uri outPutUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
                    getApplicationContext(),
                    pkName + ".fileprovider",
                    outPutFile
            ) : Uri.fromFile(outPutFile);
            //图片保存路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            //是否返回bitmap
            intent.putExtra("return-data", true);
            //图片方向
            intent.putExtra("orientation", 0);
            // Request code 2 is the one onActivityResult matches.
            startActivityForResult(intent, 2);
        } else {
            showToast("请确认已经插入SD卡");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The photo is read from the output file rather than from the returned intent, then
            // re-saved and that copy uploaded; if saving yields no file, nothing is uploaded and
            // no message is shown.
            photoBitmap = BitmapUtils.getBitmap(FileUtils.getPhotoPath());
            if (photoBitmap != null) {
                File bitmapToFile = BitmapUtils.saveBitmap(photoBitmap);//保存图片为文件
                if (bitmapToFile != null && bitmapToFile.exists()) {
                    uploadImage(bitmapToFile);
                }
            } else {
                showToast("获取照片失败，请重新尝试");
            }
        }
    }

    private void uploadImage(File file) {
        // A fresh dialog is built for each upload with a range of 0 to 100, matching the
        // percentages postProgress sends.
        pd = new ProgressDialog(FaultReportActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在上传图片...");
        pd.setProgress(0);
        pd.setMax(100);
        pd.setCancelable(true);
        pd.show();
        UpLoaderParam param = new UpLoaderParam();
        param.setLoadingListener(FaultReportActivity.this);
        param.setIsAes(false);
        param.put("Filedata", file);
        // isFinsh is reset for each upload and set true once its response or error arrives,
        // whether the upload succeeded or not.
        isFinsh = false;
        // The reply is tagged uploadCode; failures come back through onError.
        new UploadImageModel(FaultReportActivity.this, param, uploadCode);
    }

    @Override
    public void onResponse(Object response, int tag) {
        if (tag == uploadCode) {
            UploaderImageBean uploaderImageBean = (UploaderImageBean) response;
            // On code "10000" the returned relative path is used twice: as the grid item's URL,
            // which stops that item reopening the camera, and as the photoNO slot in carBean that
            // is sent as feedImgs.
            if (TextUtils.equals(uploaderImageBean.getCode(), "10000")) {
                photoNO++;
                CarBitmapBean carBit = new CarBitmapBean();
                UploaderImageBean.DataEntity data = uploaderImageBean.getData();
                carBit.setImgUrl(data.getRelativePath());
                // The grid bean holds the same Bitmap object as photoBitmap, which onDestroy
                // recycles.
                carBit.setImgBit(photoBitmap);
                carBitlist.add(carBit);
                carImageAdapter.setData(carBitlist);
                carBean.setPic(data.getRelativePath(), photoNO);
            }
            // Runs whatever the reply code, so a 1515 message arriving later does not reopen the
            // loading dialog.
            isFinsh = true;
            dismissLoadingDialog();
        } else if (tag == 1518) {
            StatusBean statusBean = (StatusBean) response;
            // Only code "10000" closes the screen; any other code shows the server message and
            // keeps the form for another try.
            if (statusBean.getCode().equals("10000")) {
                showToast(statusBean.getMessage());
                finish();
            } else {
                showToast(statusBean.getMessage());
            }
        }

    }

    @Override
    public void onError(String code, String error, int tag) {
        // Handles errors for every tag the same way, marking the upload done so a later 1515
        // message shows no loading dialog.
        isFinsh = true;
        dismissLoadingDialog();
        showToastById(R.string.toast_net_error);
    }

    @Override
    public void onLoading(final long total, final long current) {
        // Each progress callback starts its own thread that waits 1500 ms before posting, so
        // dialog updates trail the real transfer.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Integer percentage computed in long arithmetic before narrowing; for example,
                // 512000 of 1024000 bytes gives 50.
                int progress = (int) (current * 100 / total);
                postProgress(progress, handler);
            }
        }.start();
    }

    public void postProgress(int progress, Handler handler) {
        // Exactly 100 closes the progress dialog through 1515; values from 1 to 99 update it
        // through 1233; 0 and below are dropped.
        if (progress == 100) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1515;
            handler.sendMessage(msg);
        } else if (progress > 0) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = 1233;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last captured bitmap is held here and recycled.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * 输入框文本限制
     */
    private class LengthLimitWatcher implements TextWatcher {
        /**
         * Maximum number of characters kept in the watched field.
         */
        private int length;
        private EditText editText;

        public LengthLimitWatcher(int length, EditText editText) {
            super();
            this.length = length;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = this.editText.getText();
            int len = editable.length();
            // Setting the truncated text fires this watcher again, but the new length is within
            // the limit, so it does not loop.
            if (len > this.length) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, this.length);
                this.editText.setText(newStr);
                editable = this.editText.getText();
                int newLen = editable.length();
                // The cursor returns to its old end position, clamped to the new length; for
                // example, a cursor at 81 after typing past an 80-character limit lands on 80.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
