package ir.galtario.visitoryiar.myClasses;

/**
 * Converts digits between scripts: Persian and Arabic digits to ASCII, and ASCII to Persian.
 * Every other character is kept as it is.
 */
public class PersianNumber {

    public static String ChangeToEnglish(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u06f0' && c <= '\u06f9')
                c = (char) ('0' + c - '\u06f0');
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + c - '\u0660');
            sb.append(c);
        }
        return sb.toString();
    }

    public static String ChangeToPersian(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9')
                c = (char) ('\u06f0' + c - '0');
            sb.append(c);
        }
        return sb.toString();
    }
}
