/*
 * Loads a single product for the home page. The id is prefixed with a string resource and
 * Base64-encoded. The query is chosen by the availability flag, and the fetched product nodes are
 * mapped through the shared ProductMapper. The image definer writes the chosen size into this
 * loader's imageHeight field while the query is defined.
 */
package ecommerce.plobalapps.shopify.product.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.mapping.ProductMapper;
import ecommerce.plobalapps.shopify.api.queries.CheckoutQuery;
import ecommerce.plobalapps.shopify.api.queries.ImageQueryWithLimit;
import ecommerce.plobalapps.shopify.storefront.ProductQueries;

import io.reactivex.Single;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ProductModel;

public final class HomeProductLoader {
  private final ProductQueries repository;
  final Context context;
  /**
   * Written by HomeItemImageDefiner when it defines the image query, not by this class.
   */
  int imageHeight;
  private final boolean filterAvailable;
  private final String sourceScreen;

  public HomeProductLoader(GraphClient graphCall, Context context, String sourceScreen, boolean filterAvailable) {
    this.repository = new ProductQueries(graphCall);
    this.context = context;
    this.filterAvailable = filterAvailable;
    this.sourceScreen = sourceScreen;
  }

  public Single<ArrayList<ProductModel>>  loadProduct(String  productId, ConfigModel metaFieldKeys) {
    String id = context.getString(R.string.encode_product_id) + productId;
    // Base64.DEFAULT appends a newline, which trim removes before the ID is built.
    id = Base64.encodeToString(id.getBytes(), Base64.DEFAULT).trim();
    ID productIdsList = new ID(id);
    // metaFieldKeys itself must not be null; its object1 is passed on as a raw ArrayList of
    // metafield keys, or null. With filterAvailable set, this query is replaced by
    // ImageQueryWithLimit with 1, so a second definer is created.
    A.if_ query = new CheckoutQuery(createImageDefiner(), metaFieldKeys.object1 != null ? (ArrayList) metaFieldKeys.object1 : null);
    if(filterAvailable) query = new ImageQueryWithLimit(createImageDefiner(), 1, (metaFieldKeys.object1 != null ? (ArrayList) metaFieldKeys.object1 : null));
    ProductMapper mapper = ProductMapper.getInstance(context);
    // Uses the single-id fetch, so the mapper receives product nodes directly without a cast. This
    // loader's values are set when its answer is mapped, under the mapper's lock.
    return repository.fetchProductById(productIdsList,query)
            .map(products -> {
              synchronized (mapper) {
                mapper.setSourceScreen(sourceScreen);
                mapper.setFilterAvailable(filterAvailable);
                // A null result, for empty input or a mapping failure, makes RxJava's map fail the
                // Single with NullPointerException instead of emitting.
                return mapper.toProductModelsFromProducts(products);
              }
            })
            .onErrorResumeNext(throwable -> {
              // An Error is replaced by a new Error carrying only its message, which drops its
              // subclass and stack trace; exceptions pass through unchanged.
              throwable = throwable instanceof Error?new Error(((Error) throwable).getMessage()):throwable;
              return Single.error(throwable);
            });
  }

  /**
   * Each call creates a new definer bound to this loader.
   */
  private Storefront.ImageQueryDefinition createImageDefiner() {
    return new HomeItemImageDefiner(this);
  }
}
