/*
 * Maps Shopify Storefront SDK response objects into the app's own models: products with their
 * variants, options, media and metafields; customers with addresses and orders; checkouts with
 * line items, discounts, taxes and shipping; plus shop info and payment settings. Every method is
 * static and holds no state, and a Context is passed in so resource strings and the Utility and
 * ProductMapper singletons can be reached. toProductModel is the main path: it applies the
 * per-screen out-of-stock setting and the tag filter, returns null for rejected products, and
 * otherwise calls toVariants (which calls toVariant for each variant), toProductOptions, the media
 * or image mapping and the metafield mapping. Many ids arrive as base64 text of a global id
 * string; they are decoded and have a resource-defined prefix removed before being stored.
 */
package ecommerce.plobalapps.shopify.mapping;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.shopify.buy3.A;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.sdk.model.CartLineItem;
import ecommerce.plobalapps.shopify.sdk.model.Checkout;
import ecommerce.plobalapps.shopify.sdk.model.CheckoutCompletionResult;
import ecommerce.plobalapps.shopify.sdk.model.Customer;
import ecommerce.plobalapps.shopify.sdk.model.PaymentSettings;
import ecommerce.plobalapps.shopify.common.Utility;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.MetaFieldModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/**
 * Stateless holder of static mapping methods; nothing here needs to be set up first, but each
 * product, customer and order method needs a Context for its resource lookups.
 */
public final class ShopifyModelMapper {

  /**
   * Returns null when the product is filtered out, either by the out-of-stock rule or by the tag
   * filter; otherwise returns a fully populated ProductModel whose JSON snapshot is taken last.
   * showAllVariants is forwarded to toVariants and decides whether the variants are filtered too.
   */
  public static ProductModel toProductModel(Context context, A.Se productData, String source_screen, ArrayList<String> tags, boolean showAllVariants) {
    // Despite its name, this flag means "out-of-stock items may be shown". It starts as true, so
    // an empty source_screen or one that matches no known screen shows every product.
    boolean isOutOfStock = true;
    String identifier = "";
    // Maps the calling screen to the settings key for that screen by comparing case-insensitively
    // against resource strings. The PDP case matches the analytics tag resource rather than a
    // source_screen resource.
    if (!TextUtils.isEmpty(source_screen)) {
      if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
        identifier = context.getString(R.string.show_out_of_stock_products_home);
      } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
        identifier = context.getString(R.string.show_out_of_stock_products_search);
      } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
        identifier = context.getString(R.string.show_out_of_stock_products_plp);
      } else if (source_screen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
        identifier = context.getString(R.string.show_out_of_stock_products_account);
      }else if (source_screen.equalsIgnoreCase(context.getString(R.string.tag_analytics_pdp))) {
        identifier = context.getString(R.string.show_out_of_stock_products_pdp);
      }
    }
    // The setting is only read when a screen matched; otherwise the default of true stays.
    if (!TextUtils.isEmpty(identifier)) {
      isOutOfStock = Utility.getInstance(context).showOutOfStockProducts(identifier);
    }

    boolean outOfStockShow = true;
    // The product is kept if out-of-stock items may be shown on this screen, or if productData.b()
    // is true; only when both are false does the method return null further down.
    if (isOutOfStock || productData.b()) {
      outOfStockShow = true;
    } else {
      outOfStockShow = false;
    }

    if (outOfStockShow) {
      ProductModel product = new ProductModel();
      Gson gson = new Gson();
      if(productData.c()!=null){
        // Each collection node with a non-null entry adds one id and one title, so the two lists
        // stay the same length and share indexes.
        List<A.kb> collectionnodes = productData.c().b();
        if(collectionnodes!=null && collectionnodes.size()>0){
          ArrayList<String> collectionIds = new ArrayList<>();
          ArrayList<String> collectionTitles = new ArrayList<>();
          for(int i=0;i<collectionnodes.size();i++){
            A.gb collection = collectionnodes.get(i).b();
            if(collection!=null){
              // Collection ids are base64 text; after decoding, the prefix from the
              // encode_collection_id resource is removed if present. If the prefix is absent, the
              // whole decoded string is stored as is.
              byte[] data = Base64.decode(collection.b().toString().getBytes(), Base64.DEFAULT);
              String collectionId = new String(data, StandardCharsets.UTF_8);
              if(collectionId.contains(context.getString(R.string.encode_collection_id))){
                collectionId = collectionId.replace(context.getString(R.string.encode_collection_id),"");
              }
              collectionIds.add(collectionId);
              collectionTitles.add(collection.e());
            }
          }
          product.setLinked_collection_ids(collectionIds);
          product.setLinked_collection_title(collectionTitles);
        }
      }
      if (productData.e() != null) {
        product.setDescription(productData.e());
      }
      product.setTitle(productData.o());
      product.setVendor(productData.s());
      byte[] data = Base64.decode(productData.g().toString().getBytes(), Base64.DEFAULT);
      String id = new String(data, StandardCharsets.UTF_8);
      if(id.contains("gid://shopify/Product/")){
        id = id.replace("gid://shopify/Product/","");
      }
      product.setProduct_id(id);
      product.setProductHandle(productData.f());
      product.setProductURL(productData.k());
      if (productData.d() != null) {
        product.setCreated_at(productData.d().toString());
      }
      if (productData.p() != null) {
        product.setUpdated_at(productData.p().toString());
      }
      if(productData.m()!=null){
        product.setPublished_at(productData.m().toString());
      }else{
        product.setPublished_at("published_at");
      }
      // isTag true means "reject for tags". Each filter tag is compared against each product tag
      // after the product tag is lowercased and its spaces are turned into hyphens. The product is
      // kept only when the number of matching pairs equals tags.size(). For example, filter
      // ["summer-sale","new"] against product tags ["Summer Sale","New"] gives count 2 of 2, so it
      // is kept; with only ["New"] the count is 1 and the product is rejected.
      boolean isTag = false;
      if (productData.n() != null && productData.n().size() > 0) {
        List<String> shopifyTags = productData.n();
        if (tags != null && tags.size() > 0) {
          int count = 0;
          for (int i = 0; i < tags.size(); i++) {
            for (int j = 0; j < shopifyTags.size(); j++) {
              if (shopifyTags.get(j).toLowerCase().replace(" ", "-").equalsIgnoreCase(tags.get(i))) {
                count++;
              }
            }
          }
          if (count == tags.size()) {
            isTag = false;
          } else {
            isTag = true;
          }
        }
        // Tags are stored comma-joined in their original spelling, whether or not a filter was
        // given.
        product.setTags(TextUtils.join(",", productData.n()));
      } else {
        // When a tag filter is given, a product with no tags at all can never satisfy it, so it is
        // rejected.
        if (tags != null && tags.size() > 0) {
          isTag = true;
        }
      }
      // Rejection happens before variants and media are mapped, so no work is wasted on filtered
      // products.
      if (isTag) {
        return null;
      }
      // Variants are mapped with no product images and with isCents false, so prices are taken as
      // given. The same show-out-of-stock flag is reused to filter individual variants.
      ArrayList<Variant> variantList = toVariants(context, productData.r(), null, false, isOutOfStock,showAllVariants);
      ArrayList<ProductOptions> productOptions = toProductOptions(productData.l());
      // Media, when present, takes priority over the plain image connection. The image connection
      // is used only when productData.i() is null.
      if (productData.i() != null) {
        try {
          List<A.xd> imageList = productData.i().b();
          if (imageList != null && imageList.size() > 0) {
            ArrayList<ImageInfo> productImageInfos = new ArrayList<>(imageList.size());

            for (int i = 0; i < imageList.size(); i++) {
              // Each media item has its own try, so one malformed item is logged and skipped while
              // the remaining items are still mapped.
              try {
                A.xd mediaNode = imageList.get(i);
                A.sd mediaEdge = mediaNode.b();
                // Items are told apart by the type name from a(). MediaImage, ExternalVideo and
                // Video are mapped; any other type name adds nothing.
                if (mediaEdge.a().equals("MediaImage")) {
                  A.Bd edge = (A.Bd) mediaNode.b();
                  ImageInfo imageInfo = new ImageInfo();
                  imageInfo.setImageId(edge.b().b().toString());
                  imageInfo.setSrc(edge.b().d());
                  imageInfo.setOriginalSrc(edge.b().c());
                  productImageInfos.add(imageInfo);
                }else if(mediaEdge.a().equals("ExternalVideo")){
                  A.Jc edge = (A.Jc) mediaNode.b();
                  A.Ad host = edge.c();
                  // Only YOUTUBE and VIMEO external hosts are mapped. YouTube URLs are reduced to
                  // the video id through extractYoutubeId, which gives an empty string if no id is
                  // found. Vimeo keeps the full URL.
                  if(host.toString().equals("YOUTUBE")){
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImageId(edge.d().toString());
                    imageInfo.setType("youtube");
                    imageInfo.setVideoUrl(extractYoutubeId(edge.b()));
                    // The preview image is copied into originalSrc only when it has a value, so a
                    // video without a preview keeps the ImageInfo default.
                    if(edge.e().c()!=null){
                      imageInfo.setOriginalSrc(edge.e().c());
                    }
                    productImageInfos.add(imageInfo);
                  }else if(host.toString().equals("VIMEO")){
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImageId(edge.d().toString());
                    imageInfo.setType("vimeo");
                    imageInfo.setVideoUrl(edge.b());
                    if(edge.e().c()!=null){
                      imageInfo.setOriginalSrc(edge.e().c());
                    }
                    productImageInfos.add(imageInfo);
                  }
                }else if(mediaEdge.a().equals("Video")){
                  A.Cg edge = (A.Cg) mediaNode.b();
                  List<A.Fg> videoList = edge.d();
                  // Only the first source whose URL contains ".mp4" is used, and the break stops
                  // after it. A Video whose sources have no mp4 adds nothing.
                  for (int j =0;j<videoList.size();j++){
                    ImageInfo imageInfo = new ImageInfo();
                    A.Fg videoSource = videoList.get(j);
                    if(videoSource.b().contains(".mp4")){
                      imageInfo.setImageId(edge.b().toString());
                      imageInfo.setType("video");
                      imageInfo.setVideoUrl(videoSource.b());
                      if(edge.c().c()!=null){
                        imageInfo.setOriginalSrc(edge.c().c());
                      }
                      productImageInfos.add(imageInfo);

                      break;
                    }
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            // The first mapped media entry becomes the main image, so media order decides the
            // thumbnail shown. If every item was skipped, the list is set empty and no main image
            // is set.
            product.setImageInfoList(productImageInfos);
            if (productImageInfos.size() > 0) {
              product.setImageInfo(productImageInfos.get(0));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // Fallback path: plain product images, where the first image becomes the main image.
        ArrayList<ImageInfo> imageInfos = toImageInfos(productData.h());
        product.setImageInfoList(imageInfos);
        if (imageInfos.size() > 0) {
          product.setImageInfo(imageInfos.get(0));
        }
      }

      //metafields
      ArrayList<MetaFieldModel> metaFieldModelArrayList = ProductMapper.getInstance(context).toMetaFields(productData.j());
      if (metaFieldModelArrayList != null && metaFieldModelArrayList.size() > 0) {
        product.setMetaFieldModelArrayList(metaFieldModelArrayList);
      }

      product.setOptionList(productOptions);
      // The stored stock state is the inverse of productData.b() and does not depend on the screen
      // setting used above.
      product.setIsOutOfStock(!productData.b());
      product.setVariantList(variantList);
      // The JSON snapshot must be taken after every setter has run. Any field set after this line
      // would be missing from the stored JSON.
      String jsonObj = gson.toJson(product);
      product.setJsonObject(jsonObj);
      return product;
    } else {
      return null;
    }
  }

  /**
   * Builds one DiscountAllocation per input entry whose c() is non-null; entries with a null c()
   * are dropped. An empty input gives an empty list, not null.
   */
  private static List<Checkout.DiscountAllocation> toDiscounts(List<A.vc> discountAllocations) {
    final List<Checkout.DiscountAllocation> result = new ArrayList<>();
    final int discountAllocationsSize = discountAllocations.size();
    if (discountAllocationsSize != 0) {
      for (int i = 0; i < discountAllocationsSize; i++) {
        A.vc discountAllocation = discountAllocations.get(i);

        A.yc dis = discountAllocations.get(i).c();
        List<Checkout.DiscountApplication> application = new ArrayList<>();
        if (dis != null) {
          String type = dis.a();
          // Only two application type names add a title to the application list. Any other type
          // still produces an allocation, but with an empty application list and its type name
          // passed through.
          if (type.equals("ScriptDiscountApplication")) {
            String title = ((A.Bf) dis).b();
            application.add(new Checkout.DiscountApplication(title));
          } else if (type.equals("AutomaticDiscountApplication")) {
            String title = ((A.n) dis).b();
            application.add(new Checkout.DiscountApplication(title));
          }

          // The title and value come from the allocated amount when present; otherwise both stay
          // empty strings.
          A.Vd amount = discountAllocation.b();
          String title = "";
          String value = "";
          if (amount != null) {
            title = discountAllocations.get(i).b().b();
            value = discountAllocations.get(i).b().c().toString();
          }
          result.add(new Checkout.DiscountAllocation(title, value, application, type));
        }
      }
    }
    return result;
  }

  /**
   * Returns null, not an empty list, when there are no options. If an exception is thrown, the
   * options mapped so far are kept and returned.
   */
  private static  ArrayList<ProductOptions> toProductOptions(List<A.bf> optons) {
    final int imageEdgeSize = optons.size();
    ArrayList<ProductOptions> productOptionsArrayList = null;
    if(imageEdgeSize != 0) {
      try {
        productOptionsArrayList = new ArrayList<>(imageEdgeSize);
        for (int i = 0; i < imageEdgeSize; i++){
          A.bf options_edge = optons.get(i);
          ProductOptions productOptions = new ProductOptions();
          String id = options_edge.b().toString();
          String name = options_edge.c();
          List<String> list = options_edge.d();
          // The values are copied into a new ArrayList, so the model owns its own list.
          List<String> values = new ArrayList<>(list);
          productOptions.setOptions_id(id);
          productOptions.setName(name);
          // The position is the zero-based index in the order the options arrived.
          productOptions.setPosition(i);
          productOptions.setValues(values);
          productOptionsArrayList.add(productOptions);
        }
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
    return productOptionsArrayList;
  }

  /**
   * Returns the YouTube video id, or an empty string when the URL is null, blank, does not start
   * with "http", does not match, or gives an id that is not 11 characters long.
   */
  public static String extractYoutubeId(String url)
  {
    // Group 7 captures the run of characters after one of the URL markers (youtu.be/, v/, /u/w/,
    // embed/, watch?), stopping at '#', '&' or '?'. Note that the dot in "youtu.be" is unescaped,
    // so it matches any character.
    String youTubeUrlRegEx = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
    String vId ="";
    if (url!=null && url.trim().length() > 0 && url.startsWith("http"))
    {

      Pattern compiledPattern = Pattern.compile(youTubeUrlRegEx,
              Pattern.CASE_INSENSITIVE);
      Matcher matcher = compiledPattern.matcher(url);

      // matches() must cover the whole string; the leading and trailing ".*" let the markers
      // appear anywhere in it.
      if (matcher.matches())
      {
        vId = matcher.group(7);
        // Only an 11-character capture counts as an id; anything else falls through to the empty
        // return.
        if(vId!=null && vId.length()==11){
          return vId;
        }
      }
    }
    return "";
  }

  /**
   * Returns null on any exception, including an unparsable price or a missing id, and toVariants
   * then skips that variant. When isCents is true, prices are divided by 100.
   */
  public static Variant toVariant(Context context, int position , A.kf shopifyVariant, boolean isCents) {
    try {
      ArrayList<ProductOptions> productOptionList = new ArrayList<>();
      Variant variant = new Variant();
      float compareAtPrice = 0;
      if(shopifyVariant.c()!=null){
        // The compare-at price defaults to 0 when absent, which also turns off the discount
        // calculation below.
        compareAtPrice = Float.parseFloat(shopifyVariant.c().b());
      }
      float original_price = compareAtPrice;
      if (isCents) {
        original_price = compareAtPrice / 100;
      }
      // The variant id is decoded and has the encode_product_variant prefix removed if present;
      // otherwise the full decoded text is used.
      byte[] idB = Base64.decode(shopifyVariant.d().toString().getBytes(), Base64.DEFAULT);
      String idValue = new String(idB, StandardCharsets.UTF_8);
      if(idValue.contains(context.getString(R.string.encode_product_variant))){
        idValue = idValue.replace(context.getString(R.string.encode_product_variant),"");
      }
      // The price has no null guard. A missing or non-numeric value throws, and the whole variant
      // becomes null through the outer catch.
      float price =  Float.parseFloat(shopifyVariant.g().b());
      float weightValue = 0;
      String weightUnit = "";
      // The weight fields and the cents conversion of price share this try, so an exception here
      // is logged and mapping continues with whatever values are set.
      try {
        if (shopifyVariant.l() != null) {
          weightValue = shopifyVariant.l().floatValue();
        }

        if (shopifyVariant.m() != null) {
          weightUnit = shopifyVariant.m().toString();
        }

        if (isCents) {
          price = price / 100;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      // The value from j() becomes the SKU and is an empty string when absent, never null.
      String stockCount = null;
      if (shopifyVariant.j() != null) {
        stockCount = shopifyVariant.j();
      } else {
        stockCount = "";
      }

      String title = "";
      if(!TextUtils.isEmpty(shopifyVariant.k())){
        title  = shopifyVariant.k();
      }
      // An image list is attached only when e() is non-null; it holds at most one entry and is
      // empty when the image id text is empty.
      if (shopifyVariant.e() != null) {
        ArrayList<ImageInfo> productImageInfos = new ArrayList<>();
        if(!TextUtils.isEmpty(shopifyVariant.e().b().toString())){
          A.Sc edge = shopifyVariant.e();
          ImageInfo imageInfo = new ImageInfo();
          imageInfo.setSrc(edge.d());
          imageInfo.setOriginalSrc(edge.c());
          imageInfo.setImageId(edge.b().toString());
          productImageInfos.add(imageInfo);
        }
        variant.setImageInfoArrayList(productImageInfos);
      }

      // Only each selected option's name is copied, and every entry's position is fixed at 0.
      for (int j = 0; j < shopifyVariant.i().size(); j++) {
        A.Ef selectedOptions_edge = (A.Ef) shopifyVariant.i().get(j);
        ProductOptions productOptions = new ProductOptions();
        productOptions.setPosition(0);
        productOptions.setName(selectedOptions_edge.b());
        productOptionList.add(productOptions);
      }
      // The product id is set only when the decoded id contains the encode_product_id prefix.
      // Otherwise the variant's product id is left unset.
      if(shopifyVariant.h()!=null){
        byte[] productID = Base64.decode(shopifyVariant.h().g().toString().getBytes(), Base64.DEFAULT);
        String productIDValue = new String(productID, StandardCharsets.UTF_8);
        if(productIDValue.contains(context.getString(R.string.encode_product_id))){
          variant.setProduct_id(productIDValue.replace(context.getString(R.string.encode_product_id),""));
        }
      }
      variant.setOptionList(productOptionList);
      variant.setPosition(position);
      variant.setSku(stockCount);
      variant.setTitle(title);
      variant.setWeight_unit(weightUnit);
      variant.setWeight(weightValue);
      variant.setVariants_Id(idValue);
      // quantityCheck is the inverse of b(), and quantity always starts at 0 here.
      variant.setQuantityCheck(!shopifyVariant.b());
      variant.setQuantity(0);
      variant.setOriginal_price(original_price);
      variant.setPrice(price);
      // The discount is a percentage of the compare-at price, for example compare-at 20 and price
      // 15 gives (5*100)/20 = 25. It is skipped when the compare-at price is 0 to avoid dividing
      // by zero, and it is negative when the price is above the compare-at price.
      if(original_price!=0){
        variant.setTotal_discount(((original_price-price)*100) / original_price);
      }
      return variant;
    } catch (Exception e) {
      return null;

    }
  }

  /**
   * Returns null when there are no variants. If an exception is thrown partway through, the
   * variants mapped so far are returned. productImages is accepted but not read. Each variant
   * keeps its original index as its position, even when earlier variants are dropped.
   */
  public static ArrayList<Variant> toVariants(Context context, A.lf shopifyVariants, ArrayList<ImageInfo> productImages, boolean isCents, boolean isOutOfStock,boolean show_all) {
    final int variantSize = shopifyVariants.b().size();
    ProductMapper productMapper = ProductMapper.getInstance(context);
    ArrayList<Variant> variants = null;
    if (variantSize != 0) {
      try {
        variants = new ArrayList<>(variantSize);
        for (int i = 0; i < variantSize; i++) {
          A.of shopifyVariantEdge = (A.of) shopifyVariants.b().get(i);
          A.kf shopifyVariant = shopifyVariantEdge.b();
          Variant variant = toVariant(context, i,shopifyVariant, isCents);
          // A variant that fails to map (null) is skipped.
          if (variant == null) continue;
          // With show_all, every mapped variant is kept. Otherwise a variant is kept only when
          // out-of-stock items may be shown or when its b() is true. Metafields are mapped only
          // for variants that are kept.
          if(show_all){
            ArrayList<MetaFieldModel> metaFieldModelArrayList = productMapper.toMetaFields(shopifyVariant.f());
            if (metaFieldModelArrayList != null && metaFieldModelArrayList.size() > 0) {
              variant.setMetaFieldModelArrayList(metaFieldModelArrayList);
            }
            variants.add(variant);
          }else{
            if(isOutOfStock || shopifyVariant.b()){
              ArrayList<MetaFieldModel> metaFieldModelArrayList = productMapper.toMetaFields(shopifyVariant.f());
              if (metaFieldModelArrayList != null && metaFieldModelArrayList.size() > 0) {
                variant.setMetaFieldModelArrayList(metaFieldModelArrayList);
              }
              variants.add(variant);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return variants;
  }

  /**
   * Always returns a list, which is empty when there are no edges. After an exception it holds the
   * images mapped before the failure.
   */
  private static ArrayList<ImageInfo> toImageInfos(A.Tc imageConnection) {
    List<A.Xc> imageEdges = imageConnection.b();
    int imageCount = imageEdges != null ? imageConnection.b().size() : 0;
    ArrayList<ImageInfo> productImageInfos = new ArrayList<>(imageCount);
    if(imageCount != 0) {
      try {
        for (int index = 0; index < imageCount; index++) {
          A.Xc imageEdge = (A.Xc) imageConnection.b().get(index);
          A.Sc edge = imageEdge.b();
          ImageInfo imageInfo = new ImageInfo();
          String id = edge.b().toString();
          imageInfo.setImageId(id);
          imageInfo.setSrc(edge.d());
          imageInfo.setOriginalSrc(edge.c());
          productImageInfos.add(imageInfo);
        }
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
    return productImageInfos;
  }

  /**
   * Returns null when the product's b() is false and out-of-stock items may not be shown.
   * Otherwise it maps images the same way as toImageInfos.
   */
  public static ArrayList<ImageInfo> toProductImages(A.Se shopifyProduct,boolean isOutOfStock) {
    if(shopifyProduct.b() || isOutOfStock) {
      A.Tc imageConnection = shopifyProduct.h();
      List<A.Xc> imageEdges = imageConnection.b();
      int imageCount = imageEdges != null ? imageConnection.b().size() : 0;
      ArrayList<ImageInfo> productImageInfos = new ArrayList<>(imageCount);
      if(imageCount != 0) {
        try {
          for (int index = 0; index < imageCount; index++) {
            A.Xc imageEdge = (A.Xc) imageConnection.b().get(index);
            A.Sc edge = imageEdge.b();
            ImageInfo imageInfo = new ImageInfo();
            String id = edge.b().toString();
            imageInfo.setImageId(id);
            imageInfo.setSrc(edge.d());
            imageInfo.setOriginalSrc(edge.c());
            productImageInfos.add(imageInfo);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return productImageInfos;
    }else {
      return null;
    }
  }

  /**
   * Returns null for a null input, so toCustomer passes a null name through to Customer.
   */
  public static Customer.CustomerName toPersonName(A.Cb from) {
    return from != null ? new Customer.CustomerName(from.b(), from.c().a()) : null;
  }

  /**
   * Builds a Customer with a decoded id, a default shipping address, an address book and orders.
   * toCustomerWithName repeats the same steps with a ready-made name, so any change to the address
   * or id handling must be made in both methods.
   */
  public static Customer toCustomer(Context context, A.Cb personName, A.Bb customer) {
    Customer.CustomerName customerName = toPersonName(personName);
    A.hd defaultAddress = customer.c();
    // Starts as the raw encoded id and is replaced below by the decoded form whenever a default
    // address exists.
    String addressID = defaultAddress != null ? defaultAddress.i().toString() : "";
    if(defaultAddress!=null){
      byte[] addressB = Base64.decode(defaultAddress.i().toString().getBytes(), Base64.DEFAULT);
      String addressIDValue = new String(addressB, StandardCharsets.UTF_8);
      // After the encode_mailing_address prefix is removed, anything from the first "?" on is
      // dropped; for example "12345?x=y" becomes "12345". If the prefix is absent, the decoded
      // text is used whole and no split is done.
      if(addressIDValue.contains(context.getString(R.string.encode_mailing_address))) {
        addressIDValue = addressIDValue.replace(context.getString(R.string.encode_mailing_address), "");
        if(addressIDValue.contains("?")) {
          String[] split_value = addressIDValue.split("\\?");
          addressIDValue = split_value[0];
        }
      }
      addressID = addressIDValue;
    }
    // The constructor arguments follow the order these address accessors are passed in here;
    // toCheckout builds CheckoutAddress with the same order but one field fewer.
    AddressModel shipping_address = defaultAddress != null ? new AddressModel(addressID,defaultAddress.b(),defaultAddress.c(),defaultAddress.k(),defaultAddress.e(),defaultAddress.h(),defaultAddress.j(),defaultAddress.m(),defaultAddress.f(),defaultAddress.d(),defaultAddress.l(),defaultAddress.g()) : null;
    if (defaultAddress != null) {
      // The decoded id goes to the constructor, while the original encoded id is kept separately
      // as encoded_id.
      shipping_address.setEncoded_id(defaultAddress.i().toString());
    }
    List<AddressModel> address_book = new ArrayList<>();
    // Null address entries are skipped. Every other entry gets the same decode, strip and split as
    // the default address.
    if (customer.b().b() != null && customer.b().b().size() > 0) {
      List<A.ld> addressEdges = customer.b().b();
      for (int j = 0; j < addressEdges.size(); j++) {
        A.ld addressEdge = addressEdges.get(j);
        A.hd address = addressEdge.b();
        if (address != null) {
          byte[] addressBB = Base64.decode(address.i().toString().getBytes(), Base64.DEFAULT);
          String addressIDC = new String(addressBB, StandardCharsets.UTF_8);
          if (addressIDC.contains(context.getString(R.string.encode_mailing_address))) {
            addressIDC = addressIDC.replace(context.getString(R.string.encode_mailing_address), "");
            if (addressIDC.contains("?")) {
              String[] split_value_add = addressIDC.split("\\?");
              addressIDC = split_value_add[0];
            }
          }
          AddressModel addressModel = new AddressModel(addressIDC,address.b(),address.c(),address.k(),address.e(),address.h(),address.j(),address.m(),address.f(),address.d(),address.l(),address.g());
          addressModel.setEncoded_id(address.i().toString());
          address_book.add(addressModel);
        }
      }
    }
    // toOrders handles a null connection by returning an empty list.
    List<Customer.Order> orders = toOrders(context,customer.h());
    final Customer.AddressBook addressBook = new Customer.AddressBook(address_book);
    byte[] customerIds = Base64.decode(customer.f().toString().getBytes(), Base64.DEFAULT);
    String customerIdValue = new String(customerIds, StandardCharsets.UTF_8);
    if(customerIdValue.contains(context.getString(R.string.encode_customer_id))){
      customerIdValue = customerIdValue.replace(context.getString(R.string.encode_customer_id),"");
    }
    return new Customer( customerIdValue,customerName, customer.e(), customer.g(),customer.d(), shipping_address, addressBook,orders,customer.i());
  }

  /**
   * Same steps as toCustomer, but the caller supplies the name instead of having it built from a
   * person record.
   */
  public static Customer toCustomerWithName(Context context,Customer.CustomerName customerName, A.Bb customer) {
    A.hd defaultAddress = customer.c();
    String addressID = defaultAddress != null ? defaultAddress.i().toString() : "";
    if(defaultAddress!=null){
      byte[] addressB = Base64.decode(defaultAddress.i().toString().getBytes(), Base64.DEFAULT);
      String addressIDValue = new String(addressB, StandardCharsets.UTF_8);
      if(addressIDValue.contains(context.getString(R.string.encode_mailing_address))) {
        addressIDValue = addressIDValue.replace(context.getString(R.string.encode_mailing_address), "");
        if(addressIDValue.contains("?")) {
          String[] split_value = addressIDValue.split("\\?");
          addressIDValue = split_value[0];
        }
      }
      addressID = addressIDValue;
    }
    AddressModel shipping_address = defaultAddress != null ? new AddressModel(addressID,defaultAddress.b(),defaultAddress.c(),defaultAddress.k(),defaultAddress.e(),defaultAddress.h(),defaultAddress.j(),defaultAddress.m(),defaultAddress.f(),defaultAddress.d(),defaultAddress.l(),defaultAddress.g()) : null;
    if (defaultAddress != null) {
      shipping_address.setEncoded_id(defaultAddress.i().toString());
    }
    List<AddressModel> address_book = new ArrayList<>();
    if (customer.b().b() != null && customer.b().b().size() > 0) {
      List<A.ld> addressEdges = customer.b().b();
      for (int j = 0; j < addressEdges.size(); j++) {
        A.ld addressEdge = addressEdges.get(j);
        A.hd address = addressEdge.b();
        if (address != null) {
          byte[] addressBB = Base64.decode(address.i().toString().getBytes(), Base64.DEFAULT);
          String addressIDC = new String(addressBB, StandardCharsets.UTF_8);
          if (addressIDC.contains(context.getString(R.string.encode_mailing_address))) {
            addressIDC = addressIDC.replace(context.getString(R.string.encode_mailing_address), "");
            if (addressIDC.contains("?")) {
              String[] split_value_add = addressIDC.split("\\?");
              addressIDC = split_value_add[0];
            }
          }
          AddressModel addressModel = new AddressModel(addressIDC,address.b(),address.c(),address.k(),address.e(),address.h(),address.j(),address.m(),address.f(),address.d(),address.l(),address.g());
          addressModel.setEncoded_id(address.i().toString());
          address_book.add(addressModel);
        }
      }
    }
    byte[] customerIds = Base64.decode(customer.f().toString().getBytes(), Base64.DEFAULT);
    String customerIdValue = new String(customerIds, StandardCharsets.UTF_8);
    if(customerIdValue.contains(context.getString(R.string.encode_customer_id))){
      customerIdValue = customerIdValue.replace(context.getString(R.string.encode_customer_id),"");
    }
    final Customer.AddressBook addressBook = new Customer.AddressBook(address_book);
    return new Customer( customerIdValue,customerName, customer.e(), customer.g(),customer.d(), shipping_address, addressBook,toOrders(context,customer.h()),customer.i());
  }

  /**
   * Always returns a list, which is empty for a null or empty connection. Orders that map to null
   * are left out.
   */
  public static List<Customer.Order> toOrders(Context context,A.ie orderConnection) {
    final List<Customer.Order> orders = new ArrayList<>();
    if(orderConnection!=null && orderConnection.b()!=null && orderConnection.b().size()>0) {
      List<A.le> orderEdges = orderConnection.b();
      for (int i = 0; i < orderEdges.size(); i++) {
        Customer.Order order = toOrder(context,orderEdges.get(i).c());
        if (order != null) {
          orders.add(order);
        }
      }
    }
    return orders;
  }

  /**
   * Returns null for a null order. The line items are mapped inside a try, so an exception stops
   * at that item but the order is still built with the items collected before it.
   */
  public static Customer.Order toOrder(Context context,A.ge order) {
    if(order!=null) {
      String stringId = "";
      final ArrayList<CartLineItem> lineItems = new ArrayList<>();
      try {
        if (order.g().b() != null && order.g().b().size() > 0) {
          List<A.ue> lineItemsEdges = order.g().b();
          for (int k = 0; k < lineItemsEdges.size(); k++) {
            A.qe line = lineItemsEdges.get(k).b();
            if (line != null) {
              ImageInfo imageInfo = new ImageInfo();

              // These defaults stay for a line with no variant: empty ids and SKU, and a
              // compare-at price of 0.
              String variantId = "";
              BigDecimal compareAtPrice = new BigDecimal(0);
              String sku = "";
              String productId = "";
              if (line.f() != null) {
                A.kf v = line.f();
                // The variant id is replaced by its decoded, prefix-free form only when the prefix
                // is found; otherwise the raw encoded text is kept.
                variantId = v.d().toString();
                byte[] variantBB = Base64.decode(variantId.getBytes(), Base64.DEFAULT);
                String variantBBC = new String(variantBB, StandardCharsets.UTF_8);
                if(variantBBC.contains(context.getString(R.string.encode_product_variant))) {
                  variantBBC = variantBBC.replace(context.getString(R.string.encode_product_variant), "");
                  variantId = variantBBC;
                }
                sku = v.k();
                // This first takes the variant's g() amount, and the line's own c() amount below
                // replaces it whenever present.
                compareAtPrice = new BigDecimal(line.f().g().b());

                if (v.h() != null && v.h().g() != null) {
                  byte[] productBB = Base64.decode(v.h().g().toString().getBytes(), Base64.DEFAULT);
                  String productBBC = new String(productBB, StandardCharsets.UTF_8);
                  // The product id stays empty unless the decoded id contains the
                  // encode_product_id prefix.
                  if (productBBC.contains(context.getString(R.string.encode_product_id))) {
                    productBBC = productBBC.replace(context.getString(R.string.encode_product_id), "");
                    productId = productBBC;
                  }
                }
                if (v.e() != null) {
                  A.Sc edge = v.e();
                  imageInfo.setSrc(edge.d());
                  imageInfo.setImageId(edge.b().toString());
                }
              }
              if (line.c() != null) {
                compareAtPrice = new BigDecimal(line.c().b());
              }
              // Order line items carry no discount list, which is the null argument here.
              CartLineItem cartLineItem = new CartLineItem(variantId,productId,line.e(),
                      sku,line.d(),
                      null,compareAtPrice,imageInfo,
                      toStringMap(line.b()));
              lineItems.add(cartLineItem);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // The readable order id is decoded, stripped of the encode_order_id prefix if present, and
      // cut at the first "?". A decoded id without "?" is kept whole, because split then returns
      // one element.
      if (order.f() != null) {
        byte[] orderID = Base64.decode(order.f().toString().getBytes(), Base64.DEFAULT);
        String orderIDBB = new String(orderID, StandardCharsets.UTF_8);
        if (orderIDBB.contains(context.getString(R.string.encode_order_id))) {
          orderIDBB = orderIDBB.replace(context.getString(R.string.encode_order_id), "");
        }
        String[] s = orderIDBB.split("\\?");
        stringId = s[0];
      }

      // Both the readable id and the raw encoded id from f() are passed to the order.
      return new Customer.Order(stringId,order.f().toString(), order.i(), order.c(), order.h(),
              order.j().a(), order.b(), order.k(), new BigDecimal(order.l().b()), lineItems,
              order.d().toString(), order.e().toString());
    }else{
      return null;
    }
  }

  /**
   * primaryDomain stays null unless both b() and its d() are present.
   */
  public static CheckoutCompletionResult toShopInfo(A.Je shop) {
    String primaryDomain = null;
    if(shop.b()!=null) {
      if(shop.b().d()!=null){
        primaryDomain = shop.b().d().toString();
      }
    }
    return new CheckoutCompletionResult(shop.d().toString(),shop.f(), shop.g(), shop.e(),primaryDomain,shop.c());
  }

  /**
   * Throws through requireNonNull on a null checkout. Every line-item field used in the lambda is
   * dereferenced without a null check except the image, so a line missing its variant or product
   * fails the whole mapping.
   */
  public static Checkout toCheckout(A.U checkout) {
    ListMapper.requireNonNull(checkout, "checkout == null");

    final List<CartLineItem> lineItems = ListMapper.map(checkout.h().b(), lineItemEdge ->
            new CartLineItem(lineItemEdge.b().f().d().toString(),lineItemEdge.b().f().h().g().toString(),lineItemEdge.b().e(),lineItemEdge.b().f().k(),lineItemEdge.b().d(),
                    toDiscounts(lineItemEdge.b().c()),new BigDecimal(lineItemEdge.b().f().g().b()),
                    lineItemEdge.b().f().e()!=null?new ImageInfo(lineItemEdge.b().f().e().b().toString(),lineItemEdge.b().f().e().c(),lineItemEdge.b().f().e().d()):null,
                    toStringMap(lineItemEdge.b().b())));

    // The tax line is null when checkout.o() is absent.
    final Checkout.TaxLine taxLine = checkout.o()!=null?
            toTaxLine(checkout.o()):
            null;


    Checkout.ShippingDetails sdetails = null;
    // The shipping details are built only when checkout.i() is present; otherwise null is passed
    // to Checkout.
    if(checkout.i()!=null){
      A.ge order = checkout.i();
      sdetails = new Checkout.ShippingDetails(order.i(),order.j(),order.h());
    }

    Checkout.CheckoutAddress checkoutAddress = null;
    A.hd address = checkout.m();
    // The checkout address keeps its id exactly as returned, with no base64 decoding, unlike the
    // customer addresses.
    if(address!=null){
      checkoutAddress = new Checkout.CheckoutAddress(address.i().toString(),address.b(),address.c(),address.k(),address.e(),address.h(),address.j(),
              address.m(),address.f(),address.d(),address.l());
    }

    List<Checkout.CheckoutLine> checkoutLines = new ArrayList<>() ;
    List<A.b_2> checklines = checkout.b() ;
    // Null checkout lines are skipped; the c() and b() amounts of each line are parsed into
    // BigDecimal.
    if(checklines!=null && checkout.b().size()>0){
      for(int i=0;i<checkout.b().size();i++){
        A.b_2 checkoutLin = (A.b_2) checkout.b().get(i);
        if(checkoutLin!=null){
          checkoutLines.add(new Checkout.CheckoutLine(checkoutLin.d().toString(),checkoutLin.e(),new BigDecimal(checkoutLin.c().b()),new BigDecimal(checkoutLin.b().b())));
        }
      }
    }

    List<Checkout.DiscountAllocation> ch_discounts =  new ArrayList<>();
    // Checkout-level discounts carry only a title and a value; the application list and type are
    // null, unlike the line-item discounts from toDiscounts.
    if(checkout.n()!=null && checkout.n().size() > 0) {
      List<A.vc> checkout_discounts = checkout.n() ;
      for(int i=0;i<checkout_discounts.size();i++){
        A.vc dis = checkout_discounts.get(i);
        if(dis!=null) {
          String title = "";
          String value = "";
          A.Vd amount = dis.b();
          if (amount != null) {
            title = dis.b().b();
            value = dis.b().c().toString();
          }
          ch_discounts.add(new Checkout.DiscountAllocation(title, value, null, null));
        }
      }
    }

    // A null k() is treated as true.
    return new Checkout(checkout.g().toString(),checkout.k() != null ? checkout.k() : true, checkout.u(), checkout.e().toString(),
            checkout.l(), lineItems, toShippingInfo(checkout.c()), taxLine,
            new BigDecimal(checkout.t().b()), new BigDecimal(checkout.p().b()),
            new BigDecimal(checkout.s().b()), checkout.r(),checkout.j().b(),sdetails,checkoutAddress,checkoutLines,ch_discounts,
            toStringMap(checkout.f()));
  }

  /**
   * Always returns a map, which is empty for a null or empty list. With duplicate keys, the last
   * attribute wins.
   */
  private static HashMap<String,String> toStringMap(List<A.j_2> customAttribute){
    HashMap<String, String> customAttributeValue = new HashMap<>();
    if(customAttribute!=null && customAttribute.size()>0) {
      for(A.j_2 attribute : customAttribute){
        customAttributeValue.put(attribute.b(),attribute.c());
      }
    }
    return customAttributeValue;
  }

  /**
   * A null rate maps to ShippingInfo(false, empty list), and a null tax list maps to no taxes, so
   * callers never receive null here.
   */
  public static Checkout.ShippingInfo toShippingInfo(A.q shippingRate) {
    if (shippingRate == null) {
      return new Checkout.ShippingInfo(false, Collections.<Checkout.TaxLine>emptyList());
    }
    final List<A.Yf> shipping_tax = shippingRate.c() != null ?
            shippingRate.c() : Collections.<A.Yf>emptyList();
    final List<Checkout.TaxLine> taxes = ListMapper.map(shipping_tax,
            from -> new Checkout.TaxLine(from.b(), new BigDecimal(from.c().b()), from.d()));
    return new Checkout.ShippingInfo(shippingRate.b(), taxes);
  }

  /**
   * The tax amount is parsed from text into BigDecimal, so a non-numeric amount throws.
   */
  static Checkout.TaxLine toTaxLine(A.Yf taxLine) {
    return new Checkout.TaxLine(taxLine.b(), new BigDecimal(taxLine.c().b()), taxLine.d());
  }

  /**
   * Card brands are matched by enum name and collected in a HashSet, so duplicates collapse into
   * one.
   */
  public static PaymentSettings toPaymentSettings(A.ag from) {
    final HashSet<com.shopify.buy3.pay.CardBrand> cardBrands = new HashSet<>(ListMapper.map(
            from.c().b(),
            cardBrand -> com.shopify.buy3.pay.CardBrand.fromName(cardBrand.name())));
    return new PaymentSettings(from.b(), cardBrands, from.c().d().name(), from.c().c());
  }

  /**
   * Mutates the models in productList in place and returns that same list. It returns null when
   * products is null or empty, or when an exception is thrown.
   */
  public static ArrayList<ProductModel> attachMetaFields(Context context, List<A.ce> products, ArrayList<ProductModel> productList, boolean isOutOfStockShow, String source_screen) {
    try {
      if (products!=null && products.size() > 0) {
        for (int i = 0; i < products.size(); i++) {
          A.ce fetched_product = products.get(i);
          if (fetched_product!=null) {
            // Each fetched item is cast to A.Se, so an item of another type throws and ends the
            // whole pass with a null result.
            A.Se productData = (A.Se) fetched_product;
            // The id is decoded and stripped exactly as in toProductModel, so it can be compared
            // with getProduct_id().
            byte[] idB = Base64.decode(productData.g().toString().getBytes(), Base64.DEFAULT);
            String idValue = new String(idB, StandardCharsets.UTF_8);
            if(idValue.contains("gid://shopify/Product/")){
              idValue = idValue.replace("gid://shopify/Product/","");
            }
            ArrayList<MetaFieldModel> metaFieldModelArrayList = ProductMapper.getInstance(context).toMetaFields(productData.j());
            if (metaFieldModelArrayList != null && metaFieldModelArrayList.size() > 0) {
              // Only the first product with a matching id receives the metafields; the scan stops
              // there.
              for (int j =0;j<productList.size();j++){
                ProductModel product = productList.get(j);
                if(idValue.equals(product.getProduct_id())){
                  product.setMetaFieldModelArrayList(metaFieldModelArrayList);
                  break;
                }
              }
            }
          }
        }
        return productList;
      }
    }catch (Exception e){
      // The exception is swallowed and falls through to the null return.
      e.getMessage();
    }
    return null;
  }

}
