/*
 * Posts a JSON string and delivers the outcome on the thread that asked for it. Each call captures
 * a Handler for the calling thread before the request starts, and the EasyHttp callback posts
 * results through that Handler. On error, the code and message go first to onFailInNetThread and
 * then, by a posted Runnable, to onFailInCurentThread. The shared instance has no fields, so
 * concurrent calls do not interfere.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

/**
 * Posts JSON through the app's EasyHttp. onSuccess and onFailInCurentThread run on the thread
 * that started the request (the main thread when it has no looper); onFailInNetThread runs where
 * EasyHttp reports the error, before onFailInCurentThread.
 */
public class LorasHttpUtil {
    /**
     * Created once when the class loads; it holds no state, so every caller can share it.
     */
    private static final LorasHttpUtil instance = new LorasHttpUtil();

    public static LorasHttpUtil getInstance() {
        return instance;
    }

    public void startHttpPostUsingJsonString(String json, String url, final LorasHttpCallback callback) {
        Looper looper = Looper.myLooper();
        // The looper has to be read here, on the calling thread, because inside the EasyHttp
        // callbacks Looper.myLooper would name the thread that reports the result. A caller on a
        // plain worker thread with no looper receives its results on the main thread.
        final Handler caller = new Handler(looper != null ? looper : Looper.getMainLooper());
        EasyHttp.post(url).upJson(json)
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Code and message are read once into final locals, so both failure
                        // callbacks receive the same pair and the posted Runnable can still use
                        // them after onError has returned.
                        final int code = e.getCode();
                        final String msg = e.getMessage();
                        callback.onFailInNetThread(code, msg);
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailInCurentThread(code, msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String body) {
                        // The result is posted rather than called directly, so onSuccess runs as a
                        // later message even when EasyHttp already reports on the caller's thread.
                        caller.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(body);
                            }
                        });
                    }
                });
    }
}
