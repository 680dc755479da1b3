/*
 * Bridges a WebView page to the app: JavaScript calls hello or AndroidMethod4ContractError with a
 * JSON string, and each method parses it with Gson and reacts by its code. From hello, code 0
 * forwards the file details held in the constructor bundle, plus the returned url, to the signing
 * screen. Code 20064 from either method shows a blocking dialog whose button finishes every
 * tracked activity, and any other code shows a toast.
 */
package com.jd.esign.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jd.esign.assign.SignNameActivity;
import com.jd.esign.utils.ActivityCollector;
import com.jd.esign.utils.JumperUtils;
import com.jd.esign.utils.LogUtils;
import com.jd.esign.utils.ToastUtils;

/**
 * js交互类，处理js方法
 */
public class AndroidtoJs {
    private Context context;
    /**
     * Holds fileId, fileName, contractId and imgUrl from the caller; hello reads them back with a
     * String cast, so each must be a String or absent, which gives null.
     */
    Bundle bundle;

    public AndroidtoJs(Context context, Bundle bundle) {
        this.context = context;
        this.bundle=bundle;
    }
    /**
     * 处理js提交结果，成功后跳转到签名页面
     *
     * @param str js传递过来的值
     */
    @JavascriptInterface
    public void hello(final String str) {
        LogUtils.e("123","输出hello的值是:"+str);
        Gson gson = new GsonBuilder().create();
        JsBean jsBean = gson.fromJson(str, JsBean.class);
        // Only methods marked @JavascriptInterface can be called from the page. Example: a JSON
        // code of 0 opens the signing screen with pdfUrl set to the JSON url, while 20064 shows
        // the JSON msg in the dialog.
        if (jsBean.getCode() == 0) {
            // A fresh bundle is built, so only these five keys reach the signing screen.
            Bundle bundle = new Bundle();
            bundle.putString("fileId", (String) this.bundle.get("fileId"));
            bundle.putString("fileName", (String) this.bundle.get("fileName"));
            bundle.putString("contractId", (String) this.bundle.get("contractId"));
            bundle.putString("imgUrl", (String) this.bundle.get("imgUrl"));
            bundle.putString("pdfUrl",jsBean.getUrl());
            JumperUtils.JumpTo(context,SignNameActivity.class,bundle);
        }else if(jsBean.getCode()==20064){
            showContractErrorDialog(jsBean.getMsg());
        }else {
            ToastUtils.toast("提交错误");
        }
    }

    /**
     * 调用js提交合同失败后，调用该方法处理
     * @param msg js传递过来的值
     */
    @JavascriptInterface
    public void AndroidMethod4ContractError(String msg) {
        LogUtils.e("123","js调用方法成功，输出msg的值是:"+msg);
        Gson gson = new GsonBuilder().create();
        JsBean4ContractError bean=gson.fromJson(msg, JsBean4ContractError.class);
        if(bean.getCode()==20064){
            showContractErrorDialog(bean.getMsg());
        }else {
            ToastUtils.toast("js返回值异常");
        }
    }

    /**
     * 显示合同错误对话框，确认后关闭所有页面。桥接方法运行在 WebView 的桥接线程上，对话框在主线程创建和显示。
     * @param msg 提示信息
     */
    private void showContractErrorDialog(final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog=new AlertDialog.Builder(context);
                dialog.setMessage(msg);
                // Not cancelable, so neither back nor an outside tap can dismiss it, and the
                // button is the only way out.
                dialog.setCancelable(false);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       ActivityCollector.finishAll();
                    }
                });
                dialog.show();
            }
        });
    }

}
