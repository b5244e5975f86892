package com.ixnorix.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnorix.android.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegacyProbeTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void probe(String cls, String data) {
        try {
            Intent i = new Intent().setClassName(run.app, cls);
            if (data != null) i.setData(Uri.parse(data));
            Activity a = run.open(i);
            AppRun.settle(() -> false, 2000);
            System.out.println("PROBE " + cls + " OK:\n" + AppRun.texts(a.getWindow().getDecorView()).replace('\n', '|'));
        } catch (Throwable t) {
            System.out.println("PROBE " + cls + " FAIL: " + t);
            for (StackTraceElement e : t.getStackTrace()) { if (e.getClassName().startsWith("com.ixnorix")) System.out.println("   at " + e); }
            Throwable c = t.getCause();
            while (c != null) { System.out.println("  cause " + c); for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("com.ixnorix")) System.out.println("   at " + e); } c = c.getCause(); }
        }
    }

    @Test
    public void probeAll() {
        String p = "com.ixnorix.android.activities.";
        probe(p + "SearchActivity", null);
        probe(p + "ProductListActivity", "itrip://x?type=1&title=T");
        probe(p + "OrderListActivity", null);
        probe(p + "UserCenterActivity", null);
        probe(p + "UserLoginByEmailActivity", null);
        probe(p + "UserLoginByPhoneAndCodeActivity", null);
        probe(p + "UserLoginByPhoneAndPswActivity", null);
        probe("com.ixnorix.android.phone.XNWebInfoActivity", null);
        probe(p + "UnionPayWebInfoActivity", null);
        probe(p + "ShareAppActivity", null);
        probe(p + "ShowMessageForUriActivity", "itrip://x?title=A&message=B");
        probe(p + "PDFActivity", null);
        probe(p + "FindDetailActivity", null);
        probe(p + "TravelDetailActivity", null);
        probe(p + "TravelLogRecommentListActivity", null);
    }
}
