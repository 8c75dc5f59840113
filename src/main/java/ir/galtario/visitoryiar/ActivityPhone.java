/*
 * Shows the activity_phone layout and nothing more; it has no fields, listeners or requests.
 */
package ir.galtario.visitoryiar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityPhone extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
    }
}
