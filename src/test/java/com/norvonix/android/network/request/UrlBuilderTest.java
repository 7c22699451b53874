/*
 * Checks where UrlBuilder puts added parameters, by method. For GET they go into the https URL as
 * a query string. For POST the URL stays bare and the value is kept in the parameter map instead.
 */
package com.norvonix.android.network.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void getPutsParamsInQueryAndPostLeavesThemOut() {
        UrlBuilder get = new UrlBuilder(UrlBuilder.Method.GET, "api.example.org", "/v2/core/garage")
                .addParam("radius", "500");
        assertEquals("https://api.example.org/v2/core/garage?radius=500", get.getUrl());

        UrlBuilder post = new UrlBuilder(UrlBuilder.Method.POST, "api.example.org", "/v2/core/parked")
                .addParam("lat", "41.88");
        assertEquals("https://api.example.org/v2/core/parked", post.getUrl());
        assertEquals("41.88", post.getParams().get("lat"));
    }
}
