package ir.galtario.visitoryiar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Starts the stand-in web service on 127.0.0.1 for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    private HttpServer unavailable;

    /** Screens a test leaves open keep their local receivers, and LocalBroadcastManager outlives a test. */
    @Before
    public void startServer() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = StubServer.start(0);
        userInfo.setBaseUrl(baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (unavailable != null)
            unavailable.stop(0);
    }

    /** The base URL of a server that answers every call 503, as one down for maintenance does. */
    protected String unavailableUrl() throws IOException {
        unavailable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unavailable.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        unavailable.start();
        return "http://127.0.0.1:" + unavailable.getAddress().getPort() + "/";
    }

    protected String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Runs the main looper until done holds, since the server's answers arrive from other threads. */
    protected static void waitUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call())
                    return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** The next intent with which activity started target, skipping others such as permission requests. */
    protected static Intent nextStarted(final Activity activity, final Class<?> target) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName()))
                    found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks entry index of a MaterialSpinner through its popup list, which leaves out the selected entry. */
    protected static void choose(MaterialSpinner spinner, int index) {
        spinner.getListView().performItemClick(null, index > spinner.getSelectedIndex() ? index - 1 : index, 0);
    }

    /** Chooses the route at spinner entry index and returns the customer list once it holds customers. */
    protected static RecyclerView openRoute(MainActivity main, int index, int customers) {
        MaterialSpinner spinner = main.findViewById(R.id.spinner);
        waitUntil(() -> spinner.getItems() != null && spinner.getItems().size() > index);
        choose(spinner, index);
        RecyclerView list = main.findViewById(R.id.myrecycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == customers);
        return list;
    }

    /**
     * The row at position, after laying the list out tall enough to bind every row. It is laid out
     * again on each try, since an adapter or layout manager set by a late answer starts unbound.
     */
    protected static View card(RecyclerView list, int position) {
        waitUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the card at position of the route list and returns the customer page once loaded. */
    protected static FragmentCustomer openCustomer(MainActivity main, RecyclerView list, int position) {
        card(list, position).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frg_main) instanceof FragmentCustomer);
        FragmentCustomer page = (FragmentCustomer) main.getSupportFragmentManager().findFragmentById(R.id.frg_main);
        waitUntil(() -> page.HavCus);
        return page;
    }

    /** Swipes a SwipeButton across its width. */
    protected static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth(), 1, 0));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Logs in through the login screen and returns the MainActivity it opens. */
    protected MainActivity logIn(String username, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtuser)).setText(username);
        ((EditText) login.findViewById(R.id.txt_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = nextStarted(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
