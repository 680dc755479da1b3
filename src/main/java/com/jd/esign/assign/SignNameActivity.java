/*
 * onCreate fetches the pdfUrl file to local storage, and the FileListener callback shows the
 * current page and builds page thumbnails; tapping a thumbnail changes the page. btn_sign opens
 * SignatureNameActivity for a result, and postSign uploads the returned "path" file against the
 * current page. Each accepted upload adds one RequestSignBean to stamps. btn_submit asks for an
 * SMS code, and signature then submits all stamps and returns to WaitSignActivty.
 */
package com.jd.esign.assign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.jd.esign.R;
import com.jd.esign.adapter.SignThumbAdapter;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.base.HttpUtils;
import com.jd.esign.base.SimpleCallBack;
import com.jd.esign.bean.RequestSignBean;
import com.jd.esign.bean.ResRegisterBean;
import com.jd.esign.bean.ResToeknBean;
import com.jd.esign.utils.MyFileUtils;
import com.jd.esign.utils.ToastUtils;
import com.jd.esign.widget.DialogCustom;
import com.jd.esign.widget.SignCodeDialog;
import com.lidong.pdf.util.FileUtils;
import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 合同签署：显示 pdfUrl 的合同，选页后手写签名上传，短信验证码确认后提交全部签章。
 */
public class SignNameActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to tell signature results apart from any other result.
     */
    private static final int REQUEST_SIGN = 1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    DialogCustom dialogCustom;
    /**
     * Set once in onCreate and sent with every upload and every stamp.
     */
    private String contractId;
    /**
     * Null until the FileListener callback runs; showPage and initThumbs are called only from that
     * callback or after it.
     */
    private File pdfFile;
    /** 当前选中的页(从 0 起)，签名放在这一页 */
    private int page = 0;
    /**
     * Grows by one per successful upload and is not cleared here, so signing the same page twice
     * adds two stamps for it.
     */
    private final List<RequestSignBean> stamps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        tvTitle.setText(bundle.getString("fileName"));
        contractId = bundle.getString("contractId");
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // Stored under contractId + "sign.pdf"; for example, contract 42 becomes 42sign.pdf.
            MyFileUtils.fileFromLocalStorage(bundle.getString("pdfUrl"), contractId + "sign.pdf", new FileUtils.FileListener() {
                @Override
                public void setFile(File file) {
                    pdfFile = file;
                    showPage();
                    initThumbs();
                }
            });
        } catch (IOException e) {
            // When this happens, pdfFile stays null and no thumbnails are built.
            ToastUtils.toast("文件下载失败");
        }
    }

    private void showPage() {
        // Reloads the whole file each time and opens it at the selected page.
        pdfView.fromFile(pdfFile).defaultPage(page).load();
    }

    private void initThumbs() {
        // 页数取自已加载的 pdfView
        SignThumbAdapter adapter = new SignThumbAdapter(this, pdfFile.getAbsolutePath(), pdfView.getPageCount());
        // The position is used directly as the zero-based page; for example, the third thumbnail
        // shows page 2.
        adapter.setOnItemClickListener(new SignThumbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                page = position;
                showPage();
            }
        });
        recycler.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back, R.id.btn_sign, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sign:
                startActivityForResult(new Intent(this, SignatureNameActivity.class), REQUEST_SIGN);
                break;
            case R.id.btn_submit:
                showCodeDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data are ignored; only an OK result with a path
        // extra is uploaded.
        if (requestCode == REQUEST_SIGN && resultCode == RESULT_OK && data != null) {
            postSign(new File(data.getStringExtra("path")));
        }
    }

    public void postSign(File file) {
        showLoadingDialog();
        // Captured before the request, so the stamp records the page chosen at upload time even if
        // another thumbnail is tapped before the reply.
        final String position = String.valueOf(page);
        // Upload progress is received and not used.
        HttpUtils.getInstance().commonApi.postSign(file, contractId, position, new ProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
            }
        }, new SimpleCallBack<ResToeknBean>() {
            @Override
            public void onSuccess(ResToeknBean response) {
                dismissLoadingDialog();
                stamps.add(new RequestSignBean(contractId, position));
                ToastUtils.toast("签名成功");
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                ToastUtils.toast(errCode);
            }
        }, this);
    }

    private void showCodeDialog() {
        dialogCustom = new SignCodeDialog(this, new SignCodeDialog.OnCodeConfirmListener() {
            @Override
            public void onCodeConfirm(String code) {
                showLoadingDialog();
                signature(code);
            }
        });
        dialogCustom.show();
    }

    public void signature(String code) {
        // Sends stamps as they are now; submitting before any successful upload sends an empty
        // list.
        HttpUtils.getInstance().commonApi.signature(code, stamps, new SimpleCallBack<ResRegisterBean>() {
            @Override
            public void onSuccess(ResRegisterBean response) {
                dismissLoadingDialog();
                dialogCustom.dismiss();
                ToastUtils.toast("签署成功");
                // 回到待签列表(其 onResume 会刷新)，清掉其上的页面
                Intent intent = new Intent(SignNameActivity.this, WaitSignActivty.class);
                // Without FLAG_ACTIVITY_SINGLE_TOP, an existing WaitSignActivty with standard
                // launch mode is itself finished and recreated by CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errCode, String e) {
                dismissLoadingDialog();
                // The code dialog stays open on error so that another code can be entered.
                ToastUtils.toast(errCode);
            }
        }, this);
    }
}
