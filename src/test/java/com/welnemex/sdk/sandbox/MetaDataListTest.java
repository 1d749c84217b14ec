/*
 * Checks that each MetaDataList construction gives a distinct list object, and that the catalogue
 * it builds has 41 entries, running from SDK_APP_ID to WECHAT_APPID.
 */
package com.welnemex.sdk.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetaDataListTest {

    @Test
    public void catalogueIsRebuiltOnEachConstruction() {
        List<MetaDataList.MetaData> first = new MetaDataList(RuntimeEnvironment.getApplication()).getList();
        List<MetaDataList.MetaData> second = new MetaDataList(RuntimeEnvironment.getApplication()).getList();
        // assertNotSame compares references, so the lists pass here even with equal contents, as
        // long as they are different objects.
        assertNotSame(first, second);
        assertEquals(41, second.size());
        assertEquals("SDK_APP_ID", second.get(0).name);
        assertEquals("WECHAT_APPID", second.get(40).name);
    }
}
