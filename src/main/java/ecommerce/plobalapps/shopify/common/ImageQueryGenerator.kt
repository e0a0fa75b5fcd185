package ecommerce.plobalapps.shopify.common

import android.content.Context

import com.shopify.buy3.Storefront

import ecommerce.plobalapps.shopify.R

import privaza.android.baselib.common.AppConfig

/**
 * Image selections sized the way the app's image definers size them: the given height (the
 * home_page_item_height dimension when it is not positive), replaced by half of half_width_px
 * when the image config's view type is square or vertical and that value is positive; vertical
 * images are 1.5 times as high, both are cropped from the top when the alignment is "fill", and
 * other view types (or no image config) ask for scale 2.
 */
object ImageQueryGenerator {
    fun getImageQuery(context: Context, sourceScreen: String, height: Int): Storefront.ImageQueryDefinition {
        val config = AppConfig.settings.imageConfigModel
        val viewType = config?.image_view_type
        var size = if (height > 0) height else context.resources.getDimension(R.dimen.home_page_item_height).toInt()
        if ((viewType == "square" || viewType == "vertical") && config!!.half_width_px > 0) {
            size = config.half_width_px / 2
        }
        val cropTop = config?.image_alignment_type == "fill"
        return Storefront.ImageQueryDefinition { image ->
            image.b()
            image.a { transform ->
                transform.b(size)
                when (viewType) {
                    "square" -> transform.a(size)
                    "vertical" -> transform.a((size * 1.5).toInt())
                    else -> transform.a(size).c(2)
                }
                if (cropTop && (viewType == "square" || viewType == "vertical")) {
                    transform.a(Storefront.CropRegion.TOP)
                }
            }
            image.a()
            image.c()
        }
    }
}
