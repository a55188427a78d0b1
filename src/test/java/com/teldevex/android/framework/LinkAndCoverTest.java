/*
 * Checks two helpers: the link builders, which fill a path template with an encoded argument under
 * AppEnvConstants.baseUrl, and the round-cover transform, whose id must change with its size.
 */
package com.teldevex.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.teldevex.android.framework.app.core.constant.AppEnvConstants;
import com.teldevex.android.framework.app.util.LinkUtil;
import com.teldevex.android.framework.app.util.RoundCoverTransform;

import org.junit.Test;

public class LinkAndCoverTest extends AppTestBase {

    @Test
    public void linksKeepTheirPathAndEncodedParameters() {
        // The session id is set first because the common link ends with sessionId=s1 and
        // mobileType=android, while the Angular link gets neither.
        MainApplication.setSessionId("s1");
        // "a b&c" is form-encoded to a+b%26c, so the ampersand cannot split the route.
        assertEquals(AppEnvConstants.baseUrl + "mobileMall/#/goods/a+b%26c",
                LinkUtil.indexAngularJLink("mobileMall/#/goods/%s", "a b&c"));
        assertEquals(AppEnvConstants.baseUrl + "shop/list?city=West+Lake&sessionId=s1&mobileType=android",
                LinkUtil.indexCommonLink("shop/list?city=%s", "West Lake"));
    }

    @Test
    public void coversOfOtherSizesAreCachedApart() {
        // The transforms differ only in their last two size numbers, 135x75 against 100x60.
        assertNotEquals(new RoundCoverTransform(app, 4, 135, 75).getId(), new RoundCoverTransform(app, 4, 100, 60).getId());
    }
}
