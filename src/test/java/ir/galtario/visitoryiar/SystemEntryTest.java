/*
 * Checks two entry points outside the normal launch: the account authenticator service that the
 * system binds when an account of the app's type is added, and the phone screen. The first test
 * resolves the service through the package manager, binds it, calls addAccount through the AIDL
 * stub, and follows the returned intent to the login screen.
 */
package ir.galtario.visitoryiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Adding the app's account from the system, and the phone screen. */
public class SystemEntryTest extends AppTestBase {

    @Test
    public void addingAnAccountOpensTheLoginScreen() throws Exception {
        // The caller is the system's account manager, which holds this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // This is the action the system's account manager binds with. Limiting it to this package
        // finds the app's own authenticator.
        Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(MyService.class.getName(), found.get(0).serviceInfo.name);
        // The service must carry the authenticator metadata, because the system reads the
        // authenticator's description from it.
        assertNotNull(found.get(0).serviceInfo.metaData.get("android.accounts.AccountAuthenticator"));
        IBinder binder = Robolectric.buildService(MyService.class, bind).create().get().onBind(bind);
        final Bundle[] result = new Bundle[1];
        // The response stub records the result bundle in a one-element array so the anonymous
        // class can write to it. onError fails the test, and onRequestContinued does nothing.
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorCode + " " + errorMessage);
            }
        };
        // The result is expected to carry an intent under KEY_INTENT that leads to the login
        // screen, and not a finished account.
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(response, "ir.galtario.visitoryiar", null, null, new Bundle());
        assertNotNull(result[0]);
        Intent login = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ActivityLogin.class, login).setup().get().findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void phoneScreenOpensWithItsLayout() {
        // The content view must hold exactly one child, a LinearLayout, which is the root of the
        // screen's layout.
        ActivityPhone phone = Robolectric.buildActivity(ActivityPhone.class).setup().get();
        ViewGroup content = phone.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
