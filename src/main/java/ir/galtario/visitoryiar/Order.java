/*
 * Holds one order in progress in static fields shared by the whole process: customer and visitor
 * ids, date, payment type, comment, location and the ordered product list. setProducts must run
 * before AddProduct, because the list starts null and AddProduct iterates over it. AddProduct
 * merges a Product into the list by id, then rewrites the price and number totals from the full
 * list.
 */
package ir.galtario.visitoryiar;

import android.content.Context;

import ir.galtario.visitoryiar.model.OrderedProduct;
import ir.galtario.visitoryiar.model.Product;

import java.util.ArrayList;
import java.util.List;

public class Order {
    /**
     * Null until setProducts is called; each call replaces it with a new empty list.
     */
    private static List<OrderedProduct> products;
    private static String date, price, pay_type, comment, number, C_id, V_id, emer, Cusname, oLat, oLng;
    private static Context cn;
    public static int image_rot = 0;

    public static String getoLat() {
        return oLat;
    }

    public static void setoLat(String oLat) {
        Order.oLat = oLat;
    }

    public static String getoLng() {
        return oLng;
    }

    public static void setoLng(String oLng) {
        Order.oLng = oLng;
    }

    public static String getCusname() {
        return Cusname;
    }

    public static void setCusname(String cusname) {
        Cusname = cusname;
    }

    public static Context getCn() {
        return cn;
    }

    public static void setCn(Context context) {
        cn = context;
    }

    public static String getEmer() {
        return emer;
    }

    public static void setEmer(String emer) {
        Order.emer = emer;
    }

    public static String getC_id() {
        return C_id;
    }

    public static void setC_id(String c_id) {
        C_id = c_id;
    }

    public static String getV_id() {
        return V_id;
    }

    public static void setV_id(String v_id) {
        V_id = v_id;
    }

    public static String getDate() {
        return date;
    }

    public static void setDate(String date) {
        Order.date = date;
    }

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        Order.price = price;
    }

    public static String getPay_type() {
        return pay_type;
    }

    public static void setPay_type(String pay_type) {
        Order.pay_type = pay_type;
    }

    public static String getComment() {
        return comment;
    }

    public static void setComment(String comment) {
        Order.comment = comment;
    }

    public static String getNumber() {
        return number;
    }

    public static void setNumber(String number) {
        Order.number = number;
    }

    public static List<OrderedProduct> getProducts() {
        return products;
    }

    public static void setProducts() {
        products = new ArrayList<OrderedProduct>();
        if (products != null)
            products.clear();
    }

    /**
     * A positive quantity adds a copy of the product, or overwrites the existing entry's number
     * and price; a zero or negative quantity removes the entry. The totals are rebuilt from
     * scratch on every call rather than adjusted.
     */
    public static void AddProduct(Product pr) {
        float Prc = 0;
        int index = -1;
        int Num = 0;
        String market_id = pr.getId();
        boolean added = false;

        // Entries are matched on getId, and only the first entry with that id is considered.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getId().equals(market_id)) {
                added = true;
                index = i;
                break;
            }
        }

        if (!added && pr.getNumber() > 0) {
            OrderedProduct pr2 = new OrderedProduct();
            pr2.setId(pr.getId());
            pr2.setImg(pr.getImg());
            pr2.setNumber(pr.getNumber());
            pr2.setCode(pr.getPCode());
            pr2.setPId(pr.getPId());
            pr2.setPName(pr.getPName());
            pr2.setPrice(pr.getMyprice());
            products.add(pr2);
        } else if (pr.getNumber() > 0) {
            products.get(index).setNumber(pr.getNumber());
            products.get(index).setPrice(pr.getMyprice());
        } else {
            // quantity dropped to zero: remove the product and its "-" companion entry
            if (index != -1)
                products.remove(index);
            // This search runs even when the product itself was not listed, so a lone entry whose
            // id is the product id followed by a dash is still dropped.
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getId().equals(market_id + "-")) {
                    products.remove(i);
                    break;
                }
            }
        }

        // Example: entries priced 1500.5 with number 2 and 300 with number 1 give Prc 3301.0 and
        // Num 3, stored as "3301" and "3". The int casts drop fractions, and Num is cast after
        // each addition, so numbers 1.5 and 1.5 give 2.
        for (int i = 0; i < products.size(); i++) {
            Prc += products.get(i).getPrice() * products.get(i).getNumber();
            Num = (int) (Num + products.get(i).getNumber());
        }
        Order.setPrice((int) Prc + "");
        Order.setNumber(Num + "");

    }
}
