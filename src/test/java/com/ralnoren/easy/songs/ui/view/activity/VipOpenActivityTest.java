/*
 * Runs VipOpenActivity under Robolectric against a local HTTP server that maps each request path
 * onto a file under stubs/data, so the page's price, card and coupon configs come from those
 * files. setUp starts the server, points HttpExecutor's backend property at it, and installs the
 * active config and an empty UserInfo before any activity is built; tearDown undoes both. The
 * tests reach the page's VipPayPresenter by reflection and wait for the asynchronous config loads
 * by idling the main looper in a polling loop. They then lay out the window so RecyclerView rows
 * exist to read. The vipPageConfig field lets one test serve an edited page config.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.draderen.payment.manager.PaymentManager;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.VipUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.CountedEntry;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipPriceResponse;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.callshow.VipPayPresenter;
import com.ralnoren.easy.songs.ui.view.widget.RequestLoadingDialog;
import com.ralnoren.easy.songs.ui.view.widget.VipSaveCouponsDialog;
import com.sun.net.httpserver.HttpServer;
import com.syretec.common.app.AppManager;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.utils.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The VIP purchase job: the page loads its prices, cards and functions from the backend stand-in's
 * data files (served here by a local server through the backend setting), and a payment through
 * the billing stand-in ends unpaid, so VIP stays off (one case uses the stand-in's test hook to pay
 * through the exit coupon dialog). A plain Application: the page needs none of
 * the app's start-up beyond the active config and AppManager's context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipOpenActivityTest {
    /**
     * Resolved against the JVM's working directory, so the tests must run from a directory that
     * holds stubs/data; otherwise setUp fails reading the active config and every request gets a
     * 404.
     */
    private static final Path DATA = Paths.get("stubs/data").toAbsolutePath();

    /**
     * A fresh server is started in every setUp and stopped in tearDown, so no test sees another's
     * server.
     */
    private HttpServer server;
    /** When set, served in place of the VIP page config file. */
    private String vipPageConfig;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the backend property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /HOST/PATH is the data file DATA/HOST/PATH, as the stand-in serves it.
        server.createContext("/", exchange -> {
            // Repeated slashes are collapsed and the leading one dropped so the rest resolves
            // relative to DATA; for example "//config.example/json/x.json" becomes
            // DATA/config.example/json/x.json. An absolute path passed to resolve would replace
            // DATA altogether.
            Path file = DATA.resolve(exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(1));
            // A missing file or a directory gives an empty body, which is answered below as a 404.
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // Path.endsWith compares whole name elements, so this matches the file name under any
            // host directory, and the override is served even when no such file exists on disk.
            if (vipPageConfig != null && file.endsWith("active_vip_page_config.json")) {
                bytes = vipPageConfig.getBytes(StandardCharsets.UTF_8);
            }
            // An empty body is sent as 404 with length -1, meaning no body follows, so an empty
            // override string would also come out as a 404.
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            // Closing the response body stream is what completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Requests are answered on the server's own thread rather than the test thread, which is
        // why the tests poll the main looper until the answers have been delivered.
        System.setProperty(HttpExecutor.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // AppManager's context is set before the active config is parsed and installed.
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        String active = new String(Files.readAllBytes(DATA.resolve("config.example/json/active/voice_active_config.json")),
                StandardCharsets.UTF_8);
        // The active config is read straight from disk rather than fetched, and installed before
        // any page is built.
        UserDataManager.getInstance().setAccountOnly(JsonUtils.fromJson(active, ActiveRemoteConfig.class));
        // An empty UserInfo gives a user with no VIP; the first test checks that its valid days
        // are still 0 after the failed payment.
        UserDataManager.getInstance().refreshUserInfo(new UserInfo(), "test");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps this backend setting from leaking into other test classes
        // that run in the same JVM.
        System.clearProperty(HttpExecutor.BACKEND_PROPERTY);
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void pricesComeFromConfigAndPayingEndsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipOpenActivity.class).putExtra("from", "mine");
        // setup() drives the activity through create, start, resume and visible before the prices
        // are awaited.
        ActivityController<VipOpenActivity> controller = Robolectric.buildActivity(VipOpenActivity.class, intent).setup();
        VipOpenActivity activity = controller.get();
        RecyclerView prices = activity.findViewById(R.id.voice_vip_open_price_rl);
        // The price rows are read from attached child views, which exist only after the list has
        // items and a layout pass has run.
        awaitItems(prices);
        layout(activity);

        // Page 0 is the super card: its two prices from active_vip_page_config.json, the first selected.
        assertEquals(List.of("￥48.0", "￥68.0"), texts(prices, R.id.voice_item_vip_price_tv));
        // The buy button shows the price of the selected row, the first one.
        assertEquals("￥48.0", ((TextView) activity.findViewById(R.id.voice_activity_vip_open_trigger_tv)).getText().toString());
        assertEquals("未开通", ((TextView) activity.findViewById(R.id.voice_activity_vip_open_state_tv)).getText().toString());
        // The super card's function list is expected to hold three entries.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.voice_activity_vip_open_super_rl)).getAdapter().getItemCount());

        // Buying needs a sign-in first; the sign-in stand-in never signs in, so nothing is bought.
        activity.findViewById(R.id.voice_activity_vip_open_trigger_root).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No dialog may be showing after the click, since the purchase stops at the sign-in check.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // What the button does once signed in: the pay dialog (page style 1), then the payment.
        VipPayPresenter presenter = presenter(activity);
        // Calling the presenter directly skips the sign-in check that the click goes through.
        presenter.triggerOpenVip(presenter.getCouponInfo().getSuperPrices().get(0), 2, "bottom");
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        // The pay dialog formats the price with "¥ " and a space, unlike the page's "￥".
        assertEquals("¥ 48.0", ((TextView) payDialog.findViewById(R.id.voice_dialog_vip_select_price_tv)).getText().toString());
        payDialog.findViewById(R.id.voice_dialog_vip_select_pay_tv).performClick();
        // Idling the main looper runs the payment result that is posted back to it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("支付失败 : -1", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the pay dialog open rather than dismissing it.
        assertTrue(payDialog.isShowing());
        assertFalse(VipUtils.isVipActive());
        assertEquals(0, UserDataManager.getInstance().getUser().getVipInfo().getValidDays());
        // Taking the activity through pause, stop and destroy ends its lifecycle before the next
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void redPackageCouponComesOffThePriceOnceItsCountdownHasRun() throws Exception {
        // The red package's countdown (60 s in the config) started 2 minutes ago: it has run out,
        // and the package is still inside its 600 s validity, so its 2 yuan coupon applies.
        Method saveCreateTime = ConfigUtils.VoiceRedPacketState.class.getDeclaredMethod("saveCreateTime", long.class);
        // saveCreateTime is private, so it is made accessible and invoked statically with a null
        // receiver.
        saveCreateTime.setAccessible(true);
        // 120000 ms is 2 minutes, longer than the 60 s countdown and shorter than the 600 s
        // validity.
        saveCreateTime.invoke(null, System.currentTimeMillis() - 120_000L);
        // Built without an Intent, so the page gets no "from" extra.
        VipOpenActivity activity = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        awaitItems(activity.findViewById(R.id.voice_vip_open_price_rl));

        // The 2.0 coupon comes off the first super price: 48.0 − 2.0 = 46.0.
        assertEquals("￥46.0", ((TextView) activity.findViewById(R.id.voice_activity_vip_open_trigger_tv)).getText().toString());
        TextView prePrice = activity.findViewById(R.id.voice_activity_vip_open_pre_price_tv);
        // The struck-out price keeps the undiscounted 48.0 and is made visible only when a coupon
        // applies.
        assertEquals("￥48.0", prePrice.getText().toString());
        assertEquals(View.VISIBLE, prePrice.getVisibility());
        assertEquals("已使用 2.0 元优惠券",
                ((TextView) activity.findViewById(R.id.voice_activity_vip_open_trigger_coupons_tv)).getText().toString());
    }

    @Test
    public void withoutASuperCardPageZeroShowsTheCommonPrices() throws Exception {
        String page = new String(Files.readAllBytes(DATA.resolve("config.example/json/vip/active_vip_page_config.json")),
                StandardCharsets.UTF_8);
        // Removes the first "super" object together with the comma before it; [^}]* stops at the
        // first closing brace, so this works only while that object holds no nested object.
        vipPageConfig = page.replaceFirst(",\\s*\"super\": \\{[^}]*\\}", "");
        VipOpenActivity activity = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        RecyclerView prices = activity.findViewById(R.id.voice_vip_open_price_rl);
        awaitItems(prices);
        layout(activity);

        // With no super card, page 0 falls back to the common prices, 6.0 and 38.0.
        assertEquals(List.of("￥6.0", "￥38.0"), texts(prices, R.id.voice_item_vip_price_tv));
    }

    @Test
    public void theSaveCouponsDialogStaysClosedWhenNoCouponFitsTheProduct() throws Exception {
        VipOpenActivity activity = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
        awaitItems(activity.findViewById(R.id.voice_vip_open_price_rl));
        // The presenter's coupon info is filled by the same load the price list waits for.
        VipPayPresenter presenter = presenter(activity);
        // The first super price (1004) has no entry in active_vip_coupons_config.json.
        VipSaveCouponsDialog dialog = VipSaveCouponsDialog.createAndShow(activity,
                new CountedEntry(presenter.getCouponInfo().getSuperPrices().get(0)),
                presenter.getCouponInfo(), awaitCouponConfig(presenter));

        // createAndShow returns the dialog but leaves it unshown when no coupon matches the
        // product.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payingThroughTheSaveCouponsDialogClosesTheLoadingDialog() throws Exception {
        // Makes payments succeed; the finally block resets it because the setting is static and
        // would otherwise carry into later tests.
        PaymentManager.setPaidForTest(true);
        try {
            VipOpenActivity activity = Robolectric.buildActivity(VipOpenActivity.class).setup().get();
            awaitItems(activity.findViewById(R.id.voice_vip_open_price_rl));
            VipPayPresenter presenter = presenter(activity);
            // The second super price is used because, unlike the first, it has a coupon entry, so
            // the dialog actually opens.
            VipSaveCouponsDialog.createAndShow(activity, new CountedEntry(presenter.getCouponInfo().getSuperPrices().get(1)),
                    presenter.getCouponInfo(), awaitCouponConfig(presenter));
            // The auto-open tap opens the pay dialog, which then becomes the latest dialog and
            // receives the pay tap.
            ShadowDialog.getLatestDialog().findViewById(R.id.voice_dialog_vip_save_coupons_auto_open_tv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.voice_dialog_vip_select_pay_tv).performClick();
            // Advancing the looper clock by a second also runs work posted with a delay, not just
            // work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertTrue(VipUtils.isVipActive());
            // Every dialog ever shown is checked, so a RequestLoadingDialog left open from any
            // step fails the test.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof RequestLoadingDialog && dialog.isShowing());
            }
        } finally {
            PaymentManager.setPaidForTest(false);
        }
    }

    private static VipPayPresenter presenter(VipOpenActivity activity) throws Exception {
        // The field is declared on BaseActivity, not on VipOpenActivity, so it is looked up there;
        // the cast holds only while this page's presenter is a VipPayPresenter.
        Field field = BaseActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return (VipPayPresenter) field.get(activity);
    }

    /** Runs main-looper tasks until the list has items (the configs come over HTTP), at most 10 s. */
    private static void awaitItems(RecyclerView list) throws InterruptedException {
        // The deadline is wall-clock time because the server answers in real time; the short sleep
        // gives its thread time to deliver.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only a null adapter fails here; an adapter left empty at the deadline passes and fails
        // the later assertions instead.
        assertNotNull("no prices", list.getAdapter());
    }

    /** Runs main-looper tasks until the coupon config has come over HTTP as well, at most 10 s. */
    private static VipPriceResponse awaitCouponConfig(VipPayPresenter presenter) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Same polling as awaitItems, but ends once the coupon config has been stored on the
        // presenter.
        while (presenter.getCouponConfig() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no coupon config", presenter.getCouponConfig());
        return presenter.getCouponConfig();
    }

    private static void layout(VipOpenActivity activity) {
        // Measures and lays out the whole window at an exact 1080×1920 so that the RecyclerViews
        // attach their rows as child views.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, not every adapter item, so rows that do not fit the
        // laid-out height would be missing from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
