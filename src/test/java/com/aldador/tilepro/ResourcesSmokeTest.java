package com.aldador.tilepro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesSmokeTest {
    @Test
    public void pinnedStringResolves() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Edit", context.getString(0x7f0d009c));
    }
}
