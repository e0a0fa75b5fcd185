/*
 * Image query definition for home-page product items. It picks a size from a dimension resource
 * and the app's image config, writes it to the loader's imageHeight field, and configures the
 * query with it. For "square" and "vertical" view types, a positive half_width_px replaces the
 * size, and "fill" alignment adds Storefront.CropRegion.TOP; "vertical" passes 1.5 times the size
 * as its second value. Other view types, and a missing config, pass c(2) instead of a crop region.
 */
package ecommerce.plobalapps.shopify.product.loader;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.common.AppConfig;

class HomeItemImageDefiner implements Storefront.ImageQueryDefinition {
  final HomeProductLoader loader;
  HomeItemImageDefiner(HomeProductLoader homeProductLoader){
    loader = homeProductLoader;
  }
  @Override
  public void define(Storefront.ImageQuery _c) {
    // Reset on every define call, so the loader's field always holds the size of the most recent
    // definition.
    loader.imageHeight = (int) loader.context.getResources().getDimension(R.dimen.home_page_item_height);
    if (AppConfig.settings.getImageConfigModel() != null) {
      ImageConfigModel mImageConfigModel = AppConfig.settings.getImageConfigModel();
      String imageType = mImageConfigModel.getImage_view_type();
      // A null view type throws NullPointerException from the switch.
      switch (imageType) {
        case "square":
          if(mImageConfigModel.getHalf_width_px()>0)
            loader.imageHeight = mImageConfigModel.getHalf_width_px()/2;
          // A null alignment type throws here.
          if(mImageConfigModel.getImage_alignment_type().equals("fill")){
            _c.b();
            _c.a(image ->
                    image.b(loader.imageHeight)
                            .a(loader.imageHeight)
                            .a(Storefront.CropRegion.TOP));
            _c.a();
            _c.c();
          }else {
            _c.b();
            _c.a(image ->
                    image.b(loader.imageHeight).a(loader.imageHeight));
            _c.a();
            _c.c();
          }
          break;
        case "vertical":
            if(mImageConfigModel.getHalf_width_px()>0)
            loader.imageHeight = mImageConfigModel.getHalf_width_px()/2;
          if(mImageConfigModel.getImage_alignment_type().equals("fill")) {
            _c.b();
            _c.a(image ->
                    image.b(loader.imageHeight)
                            .a((int) (1.5 * loader.imageHeight))
                            .a(Storefront.CropRegion.TOP));
            _c.a();
            _c.c();
          }else{
            _c.b();
            _c.a(image ->
                    image.b(loader.imageHeight)
                            .a((int) (1.5 * loader.imageHeight)));
            _c.a();
            _c.c();
          }
          break;
        // Any other view type keeps the size from the dimension resource.
        default:
          _c.b();
          _c.a(image ->
                  image.b(loader.imageHeight)
                          .a(loader.imageHeight)
                          .c(2));
          _c.a();
          _c.c();
          break;
      }
    } else {
      // Without an image config, the size from the dimension resource is used unchanged.
      _c.b();
      _c.a(image ->
              image.b(loader.imageHeight)
                      .a(loader.imageHeight)
                      .c(2));
      _c.a();
      _c.c();
    }
  }
}
