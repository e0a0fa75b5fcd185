/*
 * Checks that clicking an order row starts the order details screen for a result, with the order
 * and its list position as extras, and sets the slide transitions.
 */
package zalrelin.android.app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ecommerce.plobalapps.shopify.sdk.model.Customer;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zalrelin.android.app.R;
import zalrelin.android.app.activities.MyOrdersDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderItemClickListenerTest {

    @Test
    public void clickOpensTheOrderDetailsForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrdersFragment fragment = new OrdersFragment();
        // commitNow attaches the fragment synchronously, so the fragment already has its activity
        // when the listener's click runs.
        activity.getFragmentManager().beginTransaction().add(fragment, "orders").commitNow();
        Customer.Order order = new Customer.Order("1001", "b3JkZXI=", 1001, "ann@example.com", "#1001",
                "2026-01-02T03:04:05Z", null, null, new BigDecimal("12.50"), new ArrayList<>(), "PAID", "FULFILLED");

        new OrderItemClickListener(fragment, order, 4).onClick(activity.getWindow().getDecorView());

        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records an activity started for result instead of launching it, so the
        // request code, target class and extras can be read back.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(302, started.requestCode);
        Intent intent = started.intent;
        assertEquals(MyOrdersDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("Position", -1));
        // The order travels as a Serializable under "extra_details"; reading back its id confirms
        // that the clicked order was passed.
        assertEquals("1001", ((Customer.Order) intent.getSerializableExtra("extra_details")).id);
        // The enter and exit animations must be the slide_in_right and slide_out_left resources.
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
