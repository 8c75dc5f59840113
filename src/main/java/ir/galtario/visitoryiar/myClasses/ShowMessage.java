package ir.galtario.visitoryiar.myClasses;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast. Type 1 is a success, shown briefly; type 0 is an error, shown
 * longer.
 */
public class ShowMessage {

    public static void MessageShow(Context context, String message, int type) {
        Toast.makeText(context, message, type == 1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
