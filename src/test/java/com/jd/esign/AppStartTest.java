/*
 * Robolectric test of a cold start: MyApplication's setup, then SplashActivity handing over to
 * password login when no session is stored.
 */
package com.jd.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jd.esign.base.MyApplication;
import com.jd.esign.user.PwdLoginActivity;
import com.jd.esign.utils.CrashHandler;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The app starts as a user starts it: MyApplication, then the launcher SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAndHandsOverToPasswordLoginWithoutSession() {
        // Creating the application under Robolectric has already installed CrashHandler, set
        // EasyHttp's base URL and left the token empty.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("https://esign.example", EasyHttp.getInstance().getBaseUrl());
        assertEquals("", MyApplication.token);

        // The splash starts nothing at first; the next screen is launched only after 1.5 s of
        // main-looper time.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(PwdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Building the login screen from the splash's intent checks that it opens without error.
        Robolectric.buildActivity(PwdLoginActivity.class, next).setup();
        System.out.println("Screen reached: " + next.getComponent().getClassName());
    }
}
