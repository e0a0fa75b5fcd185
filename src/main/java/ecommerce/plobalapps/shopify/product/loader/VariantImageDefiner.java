/*
 * Image query definition for variant images. The size is half the screen width and half of the
 * pdp_img_height dimension, and the app's image config only decides which crop argument is added.
 * "square" and "vertical" produce the same query with Storefront.CropRegion.TOP.
 */
package ecommerce.plobalapps.shopify.product.loader;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.utils.DeviceInfo;

class VariantImageDefiner implements Storefront.ImageQueryDefinition {
  final VariantLoader loader;

  VariantImageDefiner(VariantLoader variantLoader){
    loader = variantLoader;
  }

  @Override
  public void define(Storefront.ImageQuery _c) {
    // Integer halving, e.g. a 1080-pixel screen gives 540.
    int displayWidth = DeviceInfo.getInstance(loader.context.getApplicationContext()).getScreenWidth()/2;
    // The cast applies before the division, so the dimension is truncated first, e.g. 601.5
    // becomes 601 and then 300.
    int displayHeight = (int) loader.context.getResources().getDimension(R.dimen.pdp_img_height)/2;
    if (AppConfig.settings.getImageConfigModel() != null) {
      String imageType = AppConfig.settings.getImageConfigModel().getImage_view_type();
      // A null view type throws NullPointerException from the switch.
      switch (imageType) {
        case "square":
          _c.b();
          _c.a(image ->
                  image.b(displayWidth)
                          .a(displayHeight)
                          .a(Storefront.CropRegion.TOP));
          _c.a();
          _c.c();
          break;
        case "vertical":
          _c.b();
          _c.a(image ->
                  image.b(displayWidth)
                          .a(displayHeight)
                          .a(Storefront.CropRegion.TOP));
          _c.a();
          _c.c();
          break;
        // Types other than "square" and "vertical" leave out Storefront.CropRegion.TOP.
        default:
          _c.b();
          _c.a(image ->
                  image.b(displayWidth)
                          .a(displayHeight));
          _c.a();
          _c.c();
          break;
      }
    } else {
      // With no image config, .c(2) is used instead of Storefront.CropRegion.TOP.
      _c.b();
      _c.a(image ->
              image.b(displayWidth)
                      .a(displayHeight)
                      .c(2));
      _c.a();
      _c.c();
    }
  }
}
