/*
 * Checks the SDK lifecycle through the shared SspCore singleton: init with and without a channel
 * id, storing a location, and destroy clearing the initialized flag.
 */
package com.igaworks.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igaworks.ssp.common.SspCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IgawSSPTest {
    @Test
    public void initWithAndWithoutChannelLocationDestroy() {
        // The core is fetched once, before init. Every later assertion reads this same object, so
        // the test relies on init and destroy changing the singleton's state rather than replacing
        // the instance.
        SspCore core = SspCore.getInstance();
        IgawSSP.init(RuntimeEnvironment.getApplication());
        assertTrue(core.isInitialized());
        // Init without a channel leaves the channel id null until the two-argument init sets it.
        assertNull(core.getChannelId());
        IgawSSP.init(RuntimeEnvironment.getApplication(), "channel-7");
        assertEquals("channel-7", core.getChannelId());
        IgawSSP.setLocation(37.5, 127.0);
        assertEquals(37.5, core.getLatitude(), 0);
        assertEquals(127.0, core.getLongitude(), 0);
        IgawSSP.destroy();
        assertFalse(core.isInitialized());
    }
}
