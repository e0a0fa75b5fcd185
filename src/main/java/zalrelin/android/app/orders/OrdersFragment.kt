package zalrelin.android.app.orders

import android.app.Activity
import android.app.Fragment
import android.content.Context

/**
 * The list of the customer's orders. It keeps the activity it is attached to, from which the
 * order details open.
 */
@Suppress("DEPRECATION")
class OrdersFragment : Fragment() {
    lateinit var mActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }
}
