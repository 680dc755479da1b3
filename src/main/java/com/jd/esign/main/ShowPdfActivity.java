/*
 * Shows a contract PDF. onCreate reads fileId and fileName from the intent, picks a local file
 * name, and asks the server for a download url by file id. On success the url is stored in mImgUrl
 * and the file is fetched under mFilename; once the helper hands back the File, openPdf loads it
 * into the PDFView. A second path, downToken then show, gets the url through download keys and
 * requests storage permission in initPdfView before the same download. Failures on either path
 * only show a toast.
 */
package com.jd.esign.main;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.DownAccessBean;
import com.jd.esign.bean.IdentifyBean;
import com.jd.esign.bean.ShowBean;
import com.jd.esign.utils.LogUtils;
import com.jd.esign.utils.MyFileUtils;
import com.jd.esign.utils.ToastUtils;
import com.lidong.pdf.util.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

/**
 * pdf查看页面
 */
public class ShowPdfActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    private String newDownUrl = "https://sscsign.example/"+"contract/api/v1/file/download/";//新下载地址
    /**
     * Set by getpdfUrl or show before a download starts; initPdfView reads it once permission is
     * granted.
     */
    private String mImgUrl;//下载地址
    private String fileId;
    /**
     * Named after fileId, so the same document always gets the same name; for example, fileId abc
     * gives abcrecord.pdf.
     */
    String mFilename;//存储的本地文件名

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        ButterKnife.bind(this);
        // The intent must carry extras, since both fileId and fileName are read from them.
        fileId = this.getIntent().getExtras().getString("fileId");
        //获得新的下载地址
        newDownUrl = newDownUrl + fileId + "/pdf";
        //预览界面名称
        tvTitle.setText(this.getIntent().getExtras().getString("fileName"));
        // Without a fileId the current time in milliseconds is used instead, so each such visit
        // gets a new name.
        if (fileId != null && !TextUtils.isEmpty(fileId)) {
            mFilename = fileId + "record.pdf";//存储的本地文件名
        } else {
            mFilename = System.currentTimeMillis() + "record.pdf";
        }
        LogUtils.d("123", "输出当前下载地址:" + newDownUrl);
        LogUtils.d("123", "输出当前文件名称:" + mFilename);

        //跟进文件id调取文件下载地址，然后下载该文件
        getpdfUrl(fileId);
    }


    /**
     * 初始化pdf预览页面
     */
    public void initPdfView() {

        // The answer arrives through onNext: true starts the download with the current mImgUrl and
        // mFilename, and false shows a toast; onError and onComplete do nothing.
        RxPermissions mRxPermissions = new RxPermissions(this);
        //创建获取读写权限
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    displayFromFile(mImgUrl, mFilename);
                } else {
                    Toast.makeText(ShowPdfActivity.this, "获取权限失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * pdf文件展示接口
     *
     * @param mUrl 下载地址
     * @param mFilename 本地文件名
     */
    private void displayFromFile(String mUrl, final String mFilename) {

        // Takes the url and the name as arguments rather than reading the fields, so the caller
        // decides which values are used.
        getDownLoadPdfFile(mUrl, mFilename);
    }

    /**
     * 跟进文件id调取文件下载地址
     *
     * @param fileId 文件id
     */

    public void getpdfUrl(String fileId) {
        HttpUtils.getInstance().commonApi.getPdfUrl(fileId, "pdf", new SimpleCallBack<IdentifyBean>() {
            @Override
            public void onSuccess(IdentifyBean response) {
                // The answer's data is the url itself; it is stored and passed straight to the
                // download, unlike show, which goes through initPdfView first.
                mImgUrl = response.getData();
                LogUtils.d("RxEasyHttp", "得到下载地址是:" + mImgUrl);
                getDownLoadPdfFile(mImgUrl, mFilename);
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.toastlong("文件id请求url地址失败" + code + "---" + msg);
            }
        });
    }

    //下载该pdf文件
    private void getDownLoadPdfFile(String mImgUrl, String mFilename) {

        try {
            // openPdf is reached only through this listener, once the helper has a File for the
            // url and name.
            FileUtils.FileListener fileListener = new FileUtils.FileListener() {
                @Override
                public void setFile(File file) {
                    //display the pdf.
                    openPdf(file);
                }
            };
            // The file is fetched to mFilename and handed to openPdf through the listener. An
            // IOException is printed and told to the user.
            MyFileUtils.fileFromLocalStorage(mImgUrl, mFilename, fileListener);

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.toast("文件下载失败");
        }
    }


    /***
     * 打开pdf文件
     * @param file 本地pdf文件
     */
    protected void openPdf(File file) {
        //然后加载pdf
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .load();
    }


    /**
     * 根据accessKey换去token值
     */
    public void downToken(String loginAccessKey) {
        // Chain: the access key buys a download key, the download key buys the url, then the
        // permission is requested and the file downloaded. An error at this step is shown
        // as in show().
        HttpUtils.getInstance().commonApi.downToken(loginAccessKey, new SimpleCallBack<DownAccessBean>() {
            @Override
            public void onSuccess(DownAccessBean response) {
                // The download key from this answer goes straight to show, which exchanges it for
                // the url.
                String key = response.getData().getDownloadAccessKey();
                show(key);

            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.toast(errorCode);
            }
        }, this);
    }

    public void show(String downloadkey) {
        HttpUtils.getInstance().commonApi.shwo(downloadkey, new SimpleCallBack<ShowBean>() {
            @Override
            public void onSuccess(ShowBean response) {
                // The url sits deep in the nested response; it replaces mImgUrl before initPdfView
                // asks for permission.
                mImgUrl = response.getResponse().getRESULT().getSuccess().getUrl();//下载地址
                initPdfView();
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtils.toast(errorCode);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {

        // The back icon behaves like the system back key.
        onBackPressed();
    }
}
