package zalrelin.android.app.activities

import android.app.Activity

/**
 * The details of one order; it is started with the order ("extra_details") and its row position
 * ("Position") as extras.
 */
class MyOrdersDetailsActivity : Activity()
