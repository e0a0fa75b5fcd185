/*
 * Exercises the customer callback fetchers: sign-in, profile, orders, multipass, registration,
 * address changes and error delivery. signIn obtains an A.Cb through
 * CheckoutFetcher.updateCheckout. Later steps either hand that A.Cb on whole or pass along its b()
 * string. Each request uses a fresh Result and waits on it before the next step, because later
 * calls depend on values such as the token or an address id. The last test checks that user
 * errors, GraphQL errors and network failures all reach onError or onModelError.
 */
package ecommerce.plobalapps.shopify.call;

import static ecommerce.plobalapps.shopify.StandInStorefront.client;
import static ecommerce.plobalapps.shopify.StandInStorefront.context;
import static ecommerce.plobalapps.shopify.StandInStorefront.gid;
import static ecommerce.plobalapps.shopify.StandInStorefront.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.shopify.graphql.support.ID;

import com.shopify.buy3.A;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.GraphError;

import ecommerce.plobalapps.shopify.StandInStorefront;
import ecommerce.plobalapps.shopify.StandInStorefront.Result;
import ecommerce.plobalapps.shopify.sdk.model.Customer;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ConfigModel;

@RunWith(RobolectricTestRunner.class)
public class CustomerFetchersTest {

    /**
     * Returns whatever value the callback received; if an error arrived instead, value is still
     * null, and the caller's next call on it fails.
     */
    private static A.Cb signIn(String email, String password) throws Exception {
        Result<A.Cb> token = new Result<>();
        new CheckoutFetcher(service(), client()).updateCheckout(new A.Db().with("email", email).with("password", password), token);
        return token.await().value;
    }

    @Test
    public void signedInCustomerHasAddressesAndOrdersPageByPage() throws Exception {
        A.Cb token = signIn("ann@example.com", "ann-secret-1");
        // Checks the value in c().a() against the current clock, so it has to parse as an ISO-8601
        // instant and lie in the future.
        assertTrue(Instant.parse(token.c().a()).isAfter(Instant.now()));

        Result<Customer> profile = new Result<>();
        // CollectionFetcher2 takes the whole A.Cb, not just its string, and delivers a Customer.
        new CollectionFetcher2(context(), service(), client()).fetchCollection(token, profile);
        Customer ann = profile.await().value;
        assertEquals(token.b(), ann.customerName.name);
        // Several fields are joined into one string so that a single assertion shows all of them
        // when one differs.
        assertEquals("7001 ann@example.com Ann Lee", ann.id + " " + ann.email + " " + ann.displayName);
        assertEquals("8001", ann.defaultAddress.getId());
        assertEquals("CA", ann.defaultAddress.getCountryCode());
        List<AddressModel> book = ann.addressBook.addresses;
        // Index 1 is the second entry of the address book; the default address checked above is
        // "8001".
        assertEquals("8002 Boston", book.get(1).getId() + " " + book.get(1).getCity());
        assertEquals("6001 #1001", ann.orders.get(0).id + " " + ann.orders.get(0).name);
        assertEquals("10011", ann.orders.get(0).lineItems.get(0).variantId);

        Result<Customer> named = new Result<>();
        // CollectionListFetcher is keyed by the customer's CustomerName and returns the same
        // customer with both orders.
        new CollectionListFetcher(context(), service(), client()).fetchCollectionList(ann.customerName, named);
        assertEquals(ann.customerName, named.await().value.customerName);
        assertEquals(2, named.value.orders.size());

        Result<ConfigModel> page = new Result<>();
        // With an empty query, ConfigFetcher2 delivers the orders in object1, newest first.
        // Alongside them come a cursor in object2 and a has-next-page Boolean in object3.
        new ConfigFetcher2(context(), service(), client()).fetchConfig(ann.customerName, "", page);
        List<Customer.Order> newestFirst = (List<Customer.Order>) page.await().value.object1;
        assertEquals("6002 6001", newestFirst.get(0).id + " " + newestFirst.get(1).id);
        // encodedId holds the Base64 form that gid builds, while id holds the plain number.
        assertEquals(gid("Order", 6001), newestFirst.get(1).encodedId);
        assertEquals("MQ==", page.value.object2); // the stand-in's cursor of the second edge
        assertEquals(false, page.value.object3);
        Result<ConfigModel> search = new Result<>();
        // The query "hat" narrows the orders to one. BigDecimal.equals compares scale, so the
        // price must come back as "98.00", not "98.0".
        new ConfigFetcher2(context(), service(), client()).fetchConfig(ann.customerName, "hat", search);
        List<Customer.Order> found = (List<Customer.Order>) search.await().value.object1;
        assertEquals(1, found.size());
        assertEquals(new BigDecimal("98.00"), found.get(0).totalPrice);
    }

    @Test
    public void multipassSignInRenewsAndOrdersAreFoundById() throws Exception {
        Result<A.Cb> token = new Result<>();
        // CartFetcher signs in with a multipass token string and delivers an A.Cb, whose b() is
        // used as the access token below.
        new CartFetcher(service(), client()).fetchCart("multipass-ann-1", token);
        String accessToken = token.await().value.b();

        Result<Customer.CustomerName> renewed = new Result<>();
        // Renewing with the access token gives back a CustomerName carrying the same token and a
        // new expiresAt.
        new CollectionFetcher(service(), client()).fetchCollection(accessToken, renewed);
        assertEquals(accessToken, renewed.await().value.name);
        assertTrue(Instant.parse(renewed.value.expiresAt).isAfter(Instant.now()));

        EncodedHandleFetcher orders = new EncodedHandleFetcher(service(), client(), context(), StandInStorefront.SHOP);
        Result<Customer.Order> byGid = new Result<>();
        orders.fetchByEncodedHandle("gid://shopify/Order/6001", byGid);
        assertEquals("6001 #1001 PAID", byGid.await().value.id + " " + byGid.value.name + " " + byGid.value.financialStatus);
        assertEquals("1001", byGid.value.lineItems.get(0).productId);
        Result<Customer.Order> byId = new Result<>();
        orders.fetchByEncodedId(new ID(gid("Order", 6002)), byId);
        assertEquals("#1002", byId.await().value.name);
    }

    @Test
    public void registeredCustomerUpdatesItselfAndItsAddresses() throws Exception {
        Result<A.Bb> registered = new Result<>();
        // ProductFetcher2 registers a new customer from an A.ac input; the password given here is
        // the one signIn uses next.
        new ProductFetcher2(service(), client()).fetchProduct(new A.ac().with("email", "cleo@example.com")
                .with("password", "cleo-secret-1").with("firstName", "Cleo").with("lastName", "Diaz"), registered);
        assertEquals("Cleo Diaz", registered.await().value.d());
        String token = signIn("cleo@example.com", "cleo-secret-1").b();

        Result<A.Bb> updated = new Result<>();
        // Only lastName is sent; the delivered value's g() reflects the change.
        new ProductVariantFetcher(service(), client()).fetchProductVariant(token, new A.nc().with("lastName", "Ruiz"), updated);
        assertEquals("Ruiz", updated.await().value.g());

        A.od input = new A.od().with("firstName", "Cleo").with("address1", "5 Elm St").with("city", "Denver").with("country", "United States");
        Result<A.hd> created = new Result<>();
        // An empty address id makes CheckoutUrlFetcher create an address. The country was named in
        // full, yet the created address reports "US".
        new CheckoutUrlFetcher(service(), client()).fetchCheckoutUrl(token, "", input, created);
        String addressId = created.await().value.i().toString();
        assertEquals("US", created.value.g());
        Result<A.hd> moved = new Result<>();
        // Passing the new id updates that address. Only the city is sent, and the street set at
        // creation is still there afterwards.
        new CheckoutUrlFetcher(service(), client()).fetchCheckoutUrl(token, addressId, new A.od().with("city", "Austin"), moved);
        assertEquals(addressId + " Austin 5 Elm St", moved.await().value.i() + " " + moved.value.d() + " " + moved.value.b());

        Result<String> deleted = new Result<>();
        // ShopFieldFetcher delivers the id it removed; the repeated call on the same id reaches
        // onError with the server's message.
        new ShopFieldFetcher(service(), client()).fetchShopField(token, addressId, deleted);
        assertEquals(addressId, deleted.await().value);
        Result<String> again = new Result<>();
        new ShopFieldFetcher(service(), client()).fetchShopField(token, addressId, again);
        assertEquals("Address does not exist", again.await().error.getMessage());

        Result<String> reset = new Result<>();
        // MetafieldFetcher is called with the email alone, and its callback delivers an empty
        // string.
        new MetafieldFetcher(service(), client()).fetchMetafieldValue("cleo@example.com", reset);
        assertEquals("", reset.await().value);
    }

    @Test
    public void userErrorsGraphQLErrorsAndFailuresReachTheCallback() throws Exception {
        Result<A.Cb> wrong = new Result<>();
        new CheckoutFetcher(service(), client()).updateCheckout(new A.Db().with("email", "ann@example.com").with("password", "nope"), wrong);
        // A wrong password arrives through onModelError, with the message repeated in the
        // ResponseModel next to the code string.
        assertEquals("Unidentified customer", wrong.await().error.getMessage());
        assertEquals("Unidentified customer UNIDENTIFIED_CUSTOMER", wrong.model.getResponse() + " " + wrong.model.getResponseCodeString());

        Result<A.Cb> invalid = new Result<>();
        // Leaving out the password is reported through onError without a ResponseModel; only the
        // message is checked for mentioning the field.
        new CheckoutFetcher(service(), client()).updateCheckout(new A.Db().with("email", "ann@example.com"), invalid);
        assertTrue(invalid.await().error.getMessage().contains("password"));
        assertNull(invalid.model);

        Result<A.Cb> unreachable = new Result<>();
        // ".invalid" is a reserved top-level domain that does not resolve, so the request fails
        // before reaching any server and arrives as GraphError.NetworkError.
        new CartFetcher(service(), new GraphClient("no-such-shop.invalid", "t")).fetchCart("multipass-ann-1", unreachable);
        assertTrue(unreachable.await().error instanceof GraphError.NetworkError);
        assertNull(unreachable.model);
    }
}
