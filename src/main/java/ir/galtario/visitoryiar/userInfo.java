/*
 * Holds session-wide settings in static fields, so every screen reads and changes the same values
 * through these getters and setters. The values include the token, ids, names, the currency unit,
 * the server base URL, the holoo and canman values, a price-change flag and an accuracy value.
 * Several fields are public, so other code can also assign them directly without the setters.
 */
package ir.galtario.visitoryiar;

public class userInfo {
    private static String _token;
    private static String _id;
    private static String _name;
    private static String _img;
    private static String _username;
    /**
     * The currency unit is preset, and the adapters append it to prices until setUnit replaces it.
     */
    private static String _unit = "تومان";
    public static String BASE_URL = "https://app-server.example/app/pakhsh/";
    /**
     * AdapterCustomerOrders reads this through getHoloo to pick the label for status "1". Like the
     * other numeric fields, it is 0 until set.
     */
    public static int holoo;
    public static int canman;
    public static boolean _canchangeprice;

    public static double get_acc() {
        return _acc;
    }

    public static void set_acc(double _acc) {
        userInfo._acc = _acc;
    }

    /**
     * Private, so it is reached only through get_acc and set_acc; it starts at 0.0.
     */
    private static double _acc;


    public static boolean is_canchangeprice() {
        return _canchangeprice;
    }

    public static void set_canchangeprice(boolean _canchangeprice) {
        userInfo._canchangeprice = _canchangeprice;
    }

    public static String get_Code() {
        return _Code;
    }

    public static void set_Code(String _Code) {
        userInfo._Code = _Code;
    }

    private static String _Code;

    public static String getUnit() {
        return _unit;
    }

    public static void setUnit(String _unit) {
        userInfo._unit = _unit;
    }

    public static String getToken() {
        return _token;
    }

    public static void setToken(String _token) {
        userInfo._token = _token;
    }

    public static String getId() {
        return _id;
    }

    public static void setId(String _id) {
        userInfo._id = _id;
    }

    public static String getName() {
        return _name;
    }

    public static void setName(String _name) {
        userInfo._name = _name;
    }

    public static String getImg() {
        return _img;
    }

    public static void setImg(String _img) {
        userInfo._img = _img;
    }

    public static String getUsername() {
        return _username;
    }

    public static void setUsername(String _username) {
        userInfo._username = _username;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    public static int getHoloo() {
        return holoo;
    }

    public static void setHoloo(int holoo) {
        userInfo.holoo = holoo;
    }

    public static int getCanman() {
        return canman;
    }

    public static void setCanman(int canman) {
        userInfo.canman = canman;
    }
}
