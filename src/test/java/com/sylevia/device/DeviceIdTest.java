/*
 * Checks that the device UUID is made once and stored in both DeviceInfoStore and
 * ExternalPropertiesStore under key_device_uuid. A value already in the external store wins, and
 * the first run's channel is kept as the original channel.
 */
package com.sylevia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylevia.base.AppInfo;
import com.sylevia.storage.DeviceInfoStore;
import com.sylevia.storage.ExternalPropertiesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void uuidIsDerivedOnceAndKeptInBothStores() {
        String uuid = DeviceIdCollector.getUuid();
        // The id must be at least 32 lowercase hex characters, and a second call must return the
        // same value.
        assertTrue(uuid, uuid.matches("[0-9a-f]{32,}"));
        assertEquals(uuid, DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_uuid"));
        assertEquals(uuid, ExternalPropertiesStore.getValue("key_device_uuid"));
        assertEquals(uuid, DeviceIdCollector.getUuid());
        assertEquals(DeviceInfo.getUuid(), AppInfo.getDeviceId());
    }

    @Test
    public void storedIdsOutliveTheAppsOwnPrefs() {
        // The value is written before the first read, so getUuid returns it and DeviceInfoStore
        // ends up holding it too.
        ExternalPropertiesStore.putValue("key_device_uuid", "0123abcd");
        assertEquals("0123abcd", DeviceIdCollector.getUuid());
        assertEquals("0123abcd", DeviceInfoStore.INSTANCE.getDeviceInfo("key_device_uuid"));
    }

    @Test
    public void originalChannelIsTheFirstRunsChannel() {
        assertEquals("瑞历万年历日历", AppInfo.getChannel());
        assertEquals("瑞历万年历日历", DeviceIdCollector.getOriginalChannel());
        assertEquals("瑞历万年历日历", ExternalPropertiesStore.getValue("key_original_channel"));
    }
}
