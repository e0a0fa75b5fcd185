/*
 * Loads several products from a comma-separated id string. Each id is prefixed with a string
 * resource and Base64-encoded. The query is chosen by the availability flag, and the nodes are
 * mapped through the process-wide ProductMapper after this loader's source screen and flag are set
 * on it. The image query comes from ImageQueryGenerator using this loader's source screen.
 */
package ecommerce.plobalapps.shopify.product.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.ImageQueryGenerator;
import ecommerce.plobalapps.shopify.mapping.ProductMapper;
import ecommerce.plobalapps.shopify.api.queries.CheckoutQuery;
import ecommerce.plobalapps.shopify.api.queries.ImageQueryWithLimit;
import ecommerce.plobalapps.shopify.storefront.ProductQueries;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

public final class ProductsByIdLoader {
  private final ProductQueries repository;
  private final Context context;
  private final boolean filterAvailable;
  private final String sourceScreen;

  public ProductsByIdLoader(GraphClient graphCall, Context context, String sourceScreen, boolean filterAvailable) {
    this.repository = new ProductQueries(graphCall);
    this.context = context;
    this.filterAvailable = filterAvailable;
    this.sourceScreen = sourceScreen;
  }

  public Single<ArrayList<ProductModel>>  loadByIds(String productIds, ConfigModel metaFieldKeys) {
    // Spaces are kept, so "12, 34" encodes " 34" with its leading space. String.split drops
    // trailing empty parts, so "12," yields one id.
    String[] metaArray = productIds.split(",");
    List<ID> productIdsList = new ArrayList<>();
    for(int i =0 ; i < metaArray.length ; i++) {
      String rawId = context.getString(R.string.encode_product_id) + metaArray[i];
      // Base64.DEFAULT appends a newline, which trim strips.
      String id = Base64.encodeToString(rawId.getBytes(), Base64.DEFAULT).trim();
      productIdsList.add(new ID(id));
    }
    // metaFieldKeys must be non-null; a null object1 passes null keys. With filterAvailable set,
    // ImageQueryWithLimit with 1 replaces this query, so the image query is built twice.
    A.if_ query = new CheckoutQuery(ImageQueryGenerator.INSTANCE.getImageQuery(context, sourceScreen, -1), metaFieldKeys.object1 != null ? (ArrayList) metaFieldKeys.object1 : null);
    if(filterAvailable) query = new ImageQueryWithLimit(ImageQueryGenerator.INSTANCE.getImageQuery(context, sourceScreen,  -1), 1, (metaFieldKeys.object1 != null ? (ArrayList) metaFieldKeys.object1 : null));
    ProductMapper mapper = ProductMapper.getInstance(context);
    // The mapper is a process-wide singleton. This loader's values are set when its answer is
    // mapped, under the mapper's lock, so overlapping loaders each map with their own.
    return repository.fetchProductsById(productIdsList,query)
            .map(products -> {
              synchronized (mapper) {
                mapper.setSourceScreen(sourceScreen);
                mapper.setFilterAvailable(filterAvailable);
                // A null result, for empty input or a failed cast, makes RxJava's map emit
                // NullPointerException as the Single's error.
                return mapper.toProductModels(products);
              }
            })
            .onErrorResumeNext(throwable -> {
              // An Error is replaced by a new Error with only its message; other throwables pass
              // through.
              throwable = throwable instanceof Error?new Error(((Error) throwable).getMessage()):throwable;
              return Single.error(throwable);
            });
  }
}
