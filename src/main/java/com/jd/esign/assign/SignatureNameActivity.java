/*
 * Lets the user draw a signature with a finger and returns it as a PNG file. Touch events draw
 * into an off-screen Bitmap through a Canvas, and that Bitmap is shown in the ImageView. Clear
 * discards the Bitmap. Confirm writes it to the cache directory and hands the absolute path back
 * with RESULT_OK. The signed flag links the two: confirm refuses until a touch has drawn something
 * since the last clear.
 */
package com.jd.esign.assign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.esign.R;
import com.jd.esign.base.BaseActivity;
import com.jd.esign.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名：触摸画在 img 上，确定后保存为 PNG，路径以 "path" 返回。
 */
public class SignatureNameActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Created on the first touch and sized to the ImageView at that moment; null before that first
     * touch and after every clear.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the previous touch event, used as the start of the next line segment during a
     * move.
     */
    private float lastX, lastY;
    private boolean signed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_name);
        ButterKnife.bind(this);
        tvTitle.setText("签名");
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // The view has its real size only after layout, so the Bitmap is made here rather
                // than in onCreate. After a clear, the next stroke starts on a fresh transparent
                // Bitmap.
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    img.setImageBitmap(bitmap);
                }
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap with no movement still leaves a visible round dot, because the stroke
                    // width is 8 and the cap is ROUND.
                    canvas.drawPoint(e.getX(), e.getY(), paint);
                } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    canvas.drawLine(lastX, lastY, e.getX(), e.getY(), paint);
                }
                lastX = e.getX();
                lastY = e.getY();
                // Any touch action, including the final up, marks the pad as signed.
                signed = true;
                img.invalidate();
                // Returning true keeps the rest of the gesture's move events coming to this
                // listener.
                return true;
            }
        });
    }

    @OnClick({R.id.btn_clear, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                bitmap = null;
                img.setImageBitmap(null);
                signed = false;
                break;
            case R.id.btn_confirm:
                if (!signed) {
                    ToastUtils.toast("请先签名");
                    return;
                }
                // Adding the millisecond timestamp to the name gives each confirm its own file
                // instead of overwriting the last one.
                File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
                // try-with-resources closes the stream even when compress fails; PNG is lossless,
                // so the quality value 100 has no effect.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    ToastUtils.toast("签名保存失败");
                    return;
                }
                // The caller reads the saved file's absolute path from the "path" extra.
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
                finish();
                break;
        }
    }
}
