/*
 * Fetches fresh data for products the caller already holds. Each model's id is encoded into a
 * storefront ID, the products are fetched with a TagsQuery, and
 * ShopifyModelMapper.attachMetaFields combines the fetched nodes with the input list. This loader
 * does not use the shared ProductMapper, so no lock is taken.
 */
package ecommerce.plobalapps.shopify.product.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphClient;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.mapping.ShopifyModelMapper;
import ecommerce.plobalapps.shopify.api.queries.TagsQuery;
import ecommerce.plobalapps.shopify.storefront.ProductQueries;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductListLoader {
  private final ProductQueries repository;
  private final Context context;
  private final boolean filterAvailable;
  private final String sourceScreen;
  public ProductListLoader(GraphClient graphCall, Context context, String sourceScreen, boolean filterAvailable) {
    this.repository = new ProductQueries(graphCall);
    this.context = context;
    this.filterAvailable = filterAvailable;
    this.sourceScreen = sourceScreen;
  }

  public Single<ArrayList<ProductModel>> loadByProducts(ArrayList<ProductModel> inputProductList) {
    List<ID> productIdsList = new ArrayList<>();
    // IDs are built in input order, so fetched results can be matched back to the input list. A
    // null input list throws here, before any Single is returned.
    for(int i =0 ; i < inputProductList.size() ; i++) {
      String rawId = context.getString(R.string.encode_product_id) + inputProductList.get(i).getProduct_id();
      // Base64.DEFAULT adds a trailing newline that trim removes.
      String id = Base64.encodeToString(rawId.getBytes(), Base64.DEFAULT).trim();
      productIdsList.add(new ID(id));
    }
    return repository.fetchProductsById(productIdsList,new TagsQuery())
            .map(productList->
                    ShopifyModelMapper.attachMetaFields(context,productList, inputProductList,filterAvailable, sourceScreen))
            .onErrorResumeNext(throwable -> {
              // An Error is rebuilt from its message alone; exceptions are passed on unchanged.
              throwable = throwable instanceof Error?new Error(((Error) throwable).getMessage()):throwable;
              return Single.error(throwable);
            });
  }
}
