package com.jalrovik.bibidict;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("BiBi Dict", c.getString(R.string.app_name));
    }
}
