package ecommerce.plobalapps.shopify.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.common.Constants;
import privaza.android.baselib.model.integrations.DataPassingModel;
import privaza.android.baselib.model.integrations.ReviewWriteModel;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewListFetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Constants.clientBasicInfo.setMyshopify_domain("stand-in-shop.myshopify.com");
        prefs.edit().putString(AppConfig.Prefs.endpointKey, "https://localhost/reviews").commit();
    }

    private static ReviewWriteModel review(String productId) {
        return new ReviewWriteModel(productId, "Canvas Sneakers", "", "", "", "dee@example.com", "Dee", "Good grip.", "Solid", 3);
    }

    private DataPassingModel page(int page) {
        return new ReviewListFetcher("1004", page, 3, context, "reviews").fetchReviews().blockingFirst();
    }

    @Test
    public void writtenReviewIsListedWithTheStoredToken() {
        assertTrue(new ReviewWriter(review("1004"), context, "reviews").submitReview().blockingFirst());

        DataPassingModel first = page(1);
        assertEquals(2, first.getPagebumber());
        assertEquals(3, first.getReviewlistModels().size());
        assertEquals("Solid", first.getReviewlistModels().get(0).title);
        assertEquals("Dee", first.getReviewlistModels().get(0).displayName);
        assertEquals(3, first.getTotalreview());
        assertEquals(4, first.getAvgreview());

        DataPassingModel second = page(2);
        assertTrue(second.getIs_end());
        assertNull(second.getReviewlistModels());
        assertEquals(3, second.getTotalreview());
    }

    @Test
    public void failuresEndInOnError() {
        // no token stored yet: the list is refused
        assertEquals(1, new ReviewListFetcher("1004", 1, 3, context, "reviews").fetchReviews().test().errors().size());
        // a review of an unknown product is refused and stores no token
        assertEquals(1, new ReviewWriter(review("999"), context, "reviews").submitReview().test().errors().size());
        assertNull(prefs.getString("access_token", null));
    }
}
