/*
 * Loads products by comma-separated variant ids. Each id is prefixed with the variant string
 * resource and Base64-encoded. The variants are fetched with an OrdersQuery, and
 * ProductMapper.toProductModelsWithJson turns each variant into a one-variant ProductModel. That
 * method reads neither the source screen nor the availability flag, so no setters or lock are
 * needed here.
 */
package ecommerce.plobalapps.shopify.product.loader;

import android.content.Context;
import android.util.Base64;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.mapping.ProductMapper;
import ecommerce.plobalapps.shopify.api.queries.OrdersQuery;
import ecommerce.plobalapps.shopify.storefront.ProductQueries;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class VariantLoader {
  private final ProductQueries repository;
  private int imageWidth=250;
  /**
   * Package-private so VariantImageDefiner can read screen and resource sizes from it.
   */
  final Context context;


  public VariantLoader(GraphClient graphCall, Context context) {
    this.repository = new ProductQueries(graphCall);
    this.context = context;
  }

  public Single<ArrayList<ProductModel>>  loadVariants(String variantIds) {
    // The same split rules as product ids apply: spaces are kept and trailing empty parts are
    // dropped.
    String[] metaArray = variantIds.split(",");
    List<ID> variantIdsList = new ArrayList<>();
    for(int i =0 ; i < metaArray.length ; i++) {
      String rawId = context.getString(R.string.encode_product_variant) + metaArray[i];
      // Base64.DEFAULT adds a trailing newline, which trim removes.
      String id = Base64.encodeToString(rawId.getBytes(), Base64.DEFAULT).trim();
      variantIdsList.add(new ID(id));
    }
    ProductMapper mapper = ProductMapper.getInstance(context);
    // Each call creates a fresh image definer.
    return repository.fetchVariantsById(variantIdsList, new OrdersQuery(createImageDefiner()))
            .map(mapper::toProductModelsWithJson)
            .onErrorResumeNext(throwable -> {
              // An Error is rebuilt from its message only; exceptions are returned unchanged.
              throwable = throwable instanceof Error?new Error(((Error) throwable).getMessage()):throwable;
              return Single.error(throwable);
            });
  }

  private Storefront.ImageQueryDefinition createImageDefiner(){
    return new VariantImageDefiner(this);
  }

}
