/*
 * Hands each client that binds the binder of a MyAthenticator created on the base context.
 */
package ir.galtario.visitoryiar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {
    @Override
    public IBinder onBind(Intent i) {
        return new MyAthenticator(getBaseContext()).getIBinder();
    }
}
