/*
 * Checks that a string resource resolves through the generated R class under Robolectric, where
 * app_name reads "ixnorix".
 */
package com.ixnorix.android.phone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void appResourcesResolveThroughR() {
        assertEquals("ixnorix", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
