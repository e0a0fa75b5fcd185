/*
 * Opens the order detail screen when an order row is tapped, passing the order and its list
 * position as extras.
 */
package zalrelin.android.app.orders

import android.content.Intent
import android.view.View

import zalrelin.android.app.R
import zalrelin.android.app.activities.MyOrdersDetailsActivity

import ecommerce.plobalapps.shopify.sdk.model.Customer

class OrderItemClickListener(private val fragment: OrdersFragment, private val orderDetails: Customer.Order?, private val mPosition: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(fragment.mActivity, MyOrdersDetailsActivity::class.java)
        intent.putExtra("extra_details", orderDetails)
        intent.putExtra("Position", mPosition)
        // The screen is started for a result with request code 302, so its outcome returns to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 302)
        fragment.mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

}
