package zalrelin.android.app.orders

import android.app.Activity
import android.app.Fragment

/**
 * The list of the customer's orders. It keeps the activity it is attached to, from which the
 * order details open.
 */
@Suppress("DEPRECATION")
class OrdersFragment : Fragment() {
    lateinit var mActivity: Activity

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }
}
