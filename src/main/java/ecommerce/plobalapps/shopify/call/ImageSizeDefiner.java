/*
 * Defines the image sizes requested for CollectionProductsFetcher and stores the height it settles
 * on in that fetcher's imageHeight field. The height starts from the home_page_item_height
 * dimension. For square and vertical view types with a positive half width, it becomes half of
 * that width. Every branch then makes the same selections around a size transformation, which
 * varies as follows: fill alignment adds a top crop, vertical makes the second size 1.5 times the
 * height, and any other view type or missing config adds a setting of 2.
 */
package ecommerce.plobalapps.shopify.call;

import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;

import privaza.android.baselib.common.AppConfig;
import privaza.android.baselib.model.ImageConfigModel;

class ImageSizeDefiner implements Storefront.ImageQueryDefinition {
    final CollectionProductsFetcher fetcher;
    ImageSizeDefiner(CollectionProductsFetcher fetcher) {
        this.fetcher = fetcher;
    }


    @Override
    public void define(Storefront.ImageQuery image) {
        // getDimension returns pixels as a float, and the cast truncates, so 180.7 becomes 180.
        // The height is reset on every call before any override is applied.
        fetcher.imageHeight = (int) fetcher.context.getResources().getDimension(R.dimen.home_page_item_height);
        if(AppConfig.settings.getImageConfigModel() != null){
            final ImageConfigModel imageConfigModel = AppConfig.settings.getImageConfigModel();
            switch (imageConfigModel.getImage_view_type()){
                case "square":{
                    // A half width of 360 gives a height of 180. Zero or a negative value keeps
                    // the dimension-based height.
                    if(imageConfigModel.getHalf_width_px() > 0){
                        fetcher.imageHeight = imageConfigModel.getHalf_width_px()/2;
                    }
                    // The match is exact and case-sensitive; only fill adds the TOP crop region.
                    if(imageConfigModel.getImage_alignment_type().equals("fill")){
                        image.b();
                        image.a(input -> {
                            input.b(fetcher.imageHeight);
                            input.a(fetcher.imageHeight);
                            input.a(Storefront.CropRegion.TOP);
                        });
                        image.a();
                        image.c();
                    }else {
                        image.b();
                        image.a(mediaImageTransformation -> {
                            mediaImageTransformation.b(fetcher.imageHeight);
                            mediaImageTransformation.a(fetcher.imageHeight);
                        });
                        image.a();
                        image.c();
                    }
                    break;
                }

                case "vertical":{
                    // Derived the same way as the square case: a half width of 250 gives a height
                    // of 125.
                    if(imageConfigModel.getHalf_width_px() > 0){
                        fetcher.imageHeight = imageConfigModel.getHalf_width_px()/2;
                    }
                    if(imageConfigModel.getImage_alignment_type().equals("fill")){
                        image.b();
                        image.a(input -> {
                            input.b(fetcher.imageHeight);
                            // The second size is 1.5 times the height, truncated, so 180 gives 270
                            // and 125 gives 187.
                            input.a((int) (fetcher.imageHeight *1.5));
                            input.a(Storefront.CropRegion.TOP);
                        });
                        image.a();
                        image.c();
                    }else {
                        image.b();
                        image.a(mediaImageTransformation -> {
                            mediaImageTransformation.b(fetcher.imageHeight);
                            mediaImageTransformation.a((int) (fetcher.imageHeight *1.5));
                        });
                        image.a();
                        image.c();
                    }
                    break;
                }
                // Any other view type gets equal sizes plus the value 2, the same as when no image
                // config exists.
                default:{
                    image.b();
                    image.a(mediaImageTransformation -> {
                        mediaImageTransformation.b(fetcher.imageHeight);
                        mediaImageTransformation.a(fetcher.imageHeight);
                        mediaImageTransformation.c(2);
                    });
                    image.a();
                    image.c();
                }
            }
        }else {
            // Without an image config, the resource-based height is used unchanged.
            image.b();
            image.a(mediaImageTransformation -> {
                mediaImageTransformation.b(fetcher.imageHeight);
                mediaImageTransformation.a(fetcher.imageHeight);
                mediaImageTransformation.c(2);
            });
            image.a();
            image.c();
        }

    }
}
