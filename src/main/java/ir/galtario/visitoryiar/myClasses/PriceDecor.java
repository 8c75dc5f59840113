package ir.galtario.visitoryiar.myClasses;

/**
 * Formats amounts for display: progress groups the whole part by thousands with commas, so
 * "1234567.5" becomes "1,234,567.5"; removeCama takes the commas out again.
 */
public class PriceDecor {

    public static String progress(String price) {
        if (price == null)
            return null;
        String text = removeCama(price);
        String sign = text.startsWith("-") ? "-" : "";
        text = text.substring(sign.length());
        int dot = text.indexOf('.');
        String whole = dot < 0 ? text : text.substring(0, dot);
        String fraction = dot < 0 ? "" : text.substring(dot);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0)
                sb.append(',');
            sb.append(whole.charAt(i));
        }
        return sign + sb + fraction;
    }

    public static String removeCama(String price) {
        return price.replace(",", "");
    }
}
