/*
 * Declares the web service endpoints for Retrofit, which turns each method into an HTTP POST to
 * the base URL plus the path in @POST. Most calls send their arguments as form fields named by
 * @Field, and Gson converts the reply into the model type inside Call. The two picture uploads are
 * multipart instead: their text values go in the URL query through @QueryMap and the image through
 * @PartMap. Nothing is sent until the returned Call is executed or enqueued, and a null @Field
 * argument is left out of the form body.
 */
package ir.galtario.visitoryiar.webService;

import ir.galtario.visitoryiar.model.Cate;
import ir.galtario.visitoryiar.model.Customer;
import ir.galtario.visitoryiar.model.CustomerOrders;
import ir.galtario.visitoryiar.model.Factors;
import ir.galtario.visitoryiar.model.Login;
import ir.galtario.visitoryiar.model.Message;
import ir.galtario.visitoryiar.model.OrderDetailes;
import ir.galtario.visitoryiar.model.OrderReports;
import ir.galtario.visitoryiar.model.Procucts;
import ir.galtario.visitoryiar.model.RoutDTL;
import ir.galtario.visitoryiar.model.VisitorRouts;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * The web service's calls, one endpoint each. "nekot" carries the token and "an1d" the visitor id,
 * as the picture uploads send them.
 */
public interface APIInterface {

    /**
     * Sends no nekot field, since the token comes back in the Login reply.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Login> login(@Field("username") String username, @Field("password") String password, @Field("rnd") String rnd);

    @FormUrlEncoded
    @POST("chngPass")
    Call<Message> chngPass(@Field("nekot") String token, @Field("an1d") String id, @Field("password") String password);

    @Multipart
    @POST("chngPic")
    Call<Message> chngPic(@QueryMap Map<String, String> fields, @PartMap Map<String, RequestBody> image);

    @Multipart
    @POST("chngCusPic")
    Call<Message> chngCusPic(@QueryMap Map<String, String> fields, @PartMap Map<String, RequestBody> image);

    @FormUrlEncoded
    @POST("getVisitorRout")
    Call<VisitorRouts> getVisitorRout(@Field("nekot") String token, @Field("an1d") String id);

    /**
     * Sends the route id and a date with the token, but no visitor id.
     */
    @FormUrlEncoded
    @POST("getRoutDTL")
    Call<RoutDTL> getRoutDTL(@Field("nekot") String token, @Field("rout") String rout, @Field("date") String date);

    /**
     * Keyed by customer id and token alone; the reply is a single Customer, not a list.
     */
    @FormUrlEncoded
    @POST("getCustomer")
    Call<Customer> getCustomer(@Field("nekot") String token, @Field("cusid") String cusid);

    @FormUrlEncoded
    @POST("getCustomerOrders")
    Call<CustomerOrders> getCustomerOrders(@Field("nekot") String token, @Field("an1d") String id, @Field("cusid") String cusid);

    /**
     * Every customer detail goes as a string field, along with the route it is added to.
     */
    @FormUrlEncoded
    @POST("AddNewCustomer")
    Call<Message> AddNewCustomer(@Field("nekot") String token, @Field("an1d") String id, @Field("name") String name,
                                 @Field("shop") String shop, @Field("mobile") String mobile, @Field("phone") String phone,
                                 @Field("address") String address, @Field("rout") String rout);

    /**
     * Coordinates are sent as strings, so their format is whatever text the caller passes.
     */
    @FormUrlEncoded
    @POST("chngLoc")
    Call<Message> chngLoc(@Field("nekot") String token, @Field("cusid") String cusid, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * Besides login and the multipart uploads, this is the only call with no nekot field. Retrofit
     * writes the three double amounts as text with Double.toString, for example 1500 becomes
     * "1500.0".
     */
    @FormUrlEncoded
    @POST("Pay")
    Call<Message> Pay(@Field("an1d") String id, @Field("cusid") String cusid, @Field("type") String type, @Field("cash") double cash,
                      @Field("chek") double chek, @Field("trans") double trans, @Field("comment") String comment,
                      @Field("date") String date, @Field("rnd") String rnd);

    @FormUrlEncoded
    @POST("updateVisit")
    Call<Message> updateVisit(@Field("nekot") String token, @Field("an1d") String id, @Field("cusid") String cusid, @Field("date") String date);

    /**
     * Products are requested per category id, with the token only.
     */
    @FormUrlEncoded
    @POST("getProducts")
    Call<Procucts> getProducts(@Field("nekot") String token, @Field("cat") String cat);

    @FormUrlEncoded
    @POST("getCates")
    Call<Cate> getCates(@Field("nekot") String token, @Field("an1d") String id);

    /**
     * Amounts, discount, coordinates and the emergency value all go as strings. Every order line
     * travels in the single orderdtl field, so the caller must encode the lines into one string
     * first. vid is sent as a field separate from an1d.
     */
    @FormUrlEncoded
    @POST("buyorder")
    Call<Message> buyorder(@Field("nekot") String token, @Field("an1d") String id, @Field("date") String date,
                           @Field("vid") String vid, @Field("cusid") String cusid, @Field("price") String price,
                           @Field("off") String off, @Field("endprice") String endprice, @Field("paytype") String payType,
                           @Field("comment") String comment, @Field("lat") String lat, @Field("lng") String lng,
                           @Field("emergency") String emergency, @Field("orderdtl") String orderdtl);

    /**
     * Here the order id goes in the field named "id", not in an1d.
     */
    @FormUrlEncoded
    @POST("getOrder")
    Call<OrderDetailes> getOrder(@Field("nekot") String token, @Field("id") String id);

    @FormUrlEncoded
    @POST("addComment")
    Call<Message> addComment(@Field("nekot") String token, @Field("an1d") String id, @Field("cusid") String cusid, @Field("date") String date,
                             @Field("lat") String lat, @Field("lng") String lng, @Field("comment") String comment);

    /**
     * from and to bound the report range as strings, in whatever date format the caller passes.
     */
    @FormUrlEncoded
    @POST("GetOrderReport")
    Call<OrderReports> GetOrderReport(@Field("nekot") String token, @Field("an1d") String id, @Field("from") String from, @Field("to") String to);

    /**
     * Filters by date range, type, visitor code and customer code; an argument passed as null is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("GetFactorsByDateByVisitor")
    Call<Factors> GetFactorsByDateByVisitor(@Field("nekot") String token, @Field("an1d") String id, @Field("from") String from,
                                            @Field("to") String to, @Field("type") String type, @Field("vcode") String vcode,
                                            @Field("ccode") String ccode);

    /**
     * The path is GetCustomerFactors although the Java name is longer. r1 to r4 are passed through
     * as given, and the reply uses the same Factors type as the call above.
     */
    @FormUrlEncoded
    @POST("GetCustomerFactors")
    Call<Factors> GetCustomerFactorsByDateByVisitor(@Field("nekot") String token, @Field("an1d") String id, @Field("r1") String r1,
                                                    @Field("r2") String r2, @Field("r3") String r3, @Field("r4") String r4,
                                                    @Field("ccode") String ccode);
}
