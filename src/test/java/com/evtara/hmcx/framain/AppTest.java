/*
 * Robolectric tests that drive the app's screens against a local PortalServer listening on the
 * port of Constant.BASE_URL. The server starts once for the class, and resetApp resets the portal
 * data and clears Constant.bean before each test. HttpTools answers on background threads and
 * posts to the main looper, which Robolectric runs only when idled, so every wait goes through
 * await, which sleeps and idles in turns. Started activities are only recorded, so the tests read
 * the next started intent and build the target themselves.
 */
package com.evtara.hmcx.framain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.evtara.frame.util.VersionTools;
import com.evtara.hmcx.R;
import com.evtara.hmcx.area.AreaLookEndActivity;
import com.evtara.hmcx.area.AreaThreeLevelActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.city.CityActivity;
import com.evtara.hmcx.login.LoginActivity;
import com.evtara.hmcx.main.MainActivity;
import com.evtara.hmcx.mine.LoadHtmlActivity;
import com.evtara.hmcx.splash.SplashActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The page the main screen's web view is expected to load, both in web mode and after a start
     * without the portal.
     */
    private static final String WEB_URL = "https://portal.example/app/";
    /**
     * Expected query rows in assertRows form, with one row's texts joined by |: name and money,
     * then year, area and project.
     */
    private static final String[] ZHANG = {"张三  1200.00元|2026年  东街街道  耕地补贴", "张三丰  600.00元|2026年  南街街道  高龄补贴"};
    private static PortalServer portal;
    private ActivityController<MainActivity> controller;
    /**
     * Set by main() so that the helpers and the tests share the activity under test and its
     * lifecycle controller.
     */
    private MainActivity main;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Listens on BASE_URL's port so that the app's own requests reach it.
        portal = new PortalServer(URI.create(Constant.BASE_URL).getPort());
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void resetApp() {
        // Clearing bean lets loadedHome wait for a fresh area load; mobileStatus and appVersion
        // are reset because single tests change them.
        Constant.bean = null;
        Constant.sYear = "2026";
        portal.data.addProperty("mobileStatus", false);
        portal.data.addProperty("appVersion", "2.1.3");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, each followed by running whatever the
        // background threads posted to the main looper; the final check fails with "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private MainFragment main(boolean isInit) {
        return main(new Intent().putExtra("isInit", isInit));
    }

    private MainFragment main(Intent intent) {
        // setup runs create, start and resume; the home fragment is taken as the first one in the
        // activity's fragment manager.
        controller = buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        return (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private void loadedHome() throws Exception {
        main(false);
        // Starts without a splash result and waits until Constant.bean is filled and version_ll is
        // shown.
        await(() -> Constant.bean != null && main.findViewById(R.id.version_ll).isShown());
    }

    private static Activity start(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent();
        // Extras come in key/value pairs, so an even count is required.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity activity, String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Short class names are relative to the app package, hence the leading dot.
        assertEquals(name, intent.getComponent().getShortClassName());
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String dialogMessage() {
        return shadowOf(getLatestAlertDialog()).getMessage().toString();
    }

    private static Intent launch() throws Exception {
        Activity splash = start(SplashActivity.class);
        // The splash finishes once its area request answers, whether it succeeds or not.
        await(splash::isFinishing);
        return started(splash, ".main.MainActivity");
    }

    private static List<String> texts(View view, List<String> out) {
        // Collects the text of every shown TextView depth-first, skips hidden subtrees, and
        // returns out so that calls can be nested.
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** README's start command; then the start without the portal. */
    @Test
    public void startLoadsAreasAndOpensMainScreen() throws Exception {
        // The home screen opened from a real splash must report isInit true and show three area
        // rows with their counts, next to the tab titles. With the portal stopped, the splash
        // still opens the main screen, now with isInit false, and the web view loads WEB_URL; the
        // finally block restarts the server so that later tests have it.
        MainFragment home = main(launch());
        assertTrue(main.getIntent().getBooleanExtra("isInit", false));
        await(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildCount() == 3);
        List<String> shown = texts(main.findViewById(R.id.tab_layout), texts(home.getView(), new ArrayList<>()));
        System.out.println("Main screen shows: " + shown);
        assertTrue(shown.containsAll(Arrays.asList("首 页", "福州市", "3笔", "莆田市", "0笔", "首页", "管理办法", "我的")));
        portal.stop();
        try {
            main(launch());
            assertFalse(main.getIntent().getBooleanExtra("isInit", true));
            await(() -> WEB_URL.equals(shadowOf((WebView) main.findViewById(R.id.load_webview)).getLastLoadedUrl()));
        } finally {
            startPortal();
        }
    }

    @Test
    public void gridShowsCountsAndQueryTotalAndOpensCity() throws Exception {
        loadedHome();
        // Exactly one dialog was shown during the load, and it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(((TextView) main.findViewById(R.id.search_count_tv)).getText().toString().matches("总查询量： \\d+次.*"));
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The third row is 莆田市 with 0笔, which only toasts; the first row opens CityActivity with
        // its id.
        grid.getChildAt(2).performClick();
        assertEquals("当前地区的资金还未下达", getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        assertEquals("A1", started(main, ".city.CityActivity").getStringExtra("id"));
    }

    @Test
    public void searchChecksInputAndExplainsShowTheirTexts() throws Exception {
        loadedHome();
        String[] inputs = {"", "zs", "张", "张三", "350102199001011234"};
        String[] toasts = {"请输入姓名或身份证号", "格式不正确", "请输入最少2个汉字"};
        // The first three inputs (empty, Latin letters, a single Chinese character) must each be
        // rejected with the matching toast; a two-character name and an 18-character id number
        // each open AreaLookEndActivity with the input as queryKey.
        for (int i = 0; i < inputs.length; i++) {
            ((TextView) main.findViewById(R.id.et_name)).setText(inputs[i]);
            click(main, R.id.btn_query);
            assertEquals(i < 3 ? toasts[i] : inputs[i], i < 3 ? getTextOfLatestToast()
                    : started(main, ".area.AreaLookEndActivity").getStringExtra("queryKey"));
        }
        // Each explain icon shows a dialog whose message begins with the first entry of its string
        // array.
        click(main, R.id.iv_person);
        assertTrue(dialogMessage().startsWith(main.getResources().getStringArray(R.array.explain_person)[0]));
        click(main, R.id.iv_project);
        assertTrue(dialogMessage().startsWith(main.getResources().getStringArray(R.array.explain_project)[0]));
    }

    @Test
    public void tapBeforeAreasLoadedCoversReloadsThenHandlesTap() throws Exception {
        loadedHome();
        // Clearing bean simulates a tap before the areas arrive: the tap must open CoverActivity,
        // and once a cover built here finishes, the pending tap must open AreaThreeLevelActivity.
        Constant.bean = null;
        click(main, R.id.tv_local);
        started(main, ".framain.CoverActivity");
        Activity cover = start(CoverActivity.class);
        await(cover::isFinishing);
        started(main, ".area.AreaThreeLevelActivity");
    }

    @Test
    public void webModeKeepsSameHostLinksAndShowsErrorPageThenLocates() throws Exception {
        // mobileStatus true switches the main screen to its web view.
        portal.data.addProperty("mobileStatus", true);
        MainFragment home = main(false);
        WebView web = main.findViewById(R.id.load_webview);
        await(() -> WEB_URL.equals(shadowOf(web).getLastLoadedUrl()));
        // After the page-complete callback, the latest dialog must be closed.
        home.new CompleteWebLoad().loadingComplete("");
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on WEB_URL's host stays in the web view, while a link to another host goes to an
        // outside activity.
        client.shouldOverrideUrlLoading(web, WEB_URL + "a");
        client.shouldOverrideUrlLoading(web, "http://other.example/");
        assertEquals(WEB_URL + "a", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // A load error replaces the page with a bundled asset.
        client.onReceivedError(web, -2, "", WEB_URL);
        assertEquals("file:///android_asset/www/dw.html", shadowOf(web).getLastLoadedUrl());

        AMapLocation location = new AMapLocation("");
        location.setProvince("福建省");
        location.setCity("福州市");
        location.setDistrict("鼓楼区");
        home.mAMapLocationListener.onLocationChanged(location);
        // Five seconds of looper time are run so that delayed work after the location fix can
        // fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("定位到您在\n福建省,福州市,鼓楼区\n是否切换至该城市?", dialogMessage());
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Accepting sends the province, city and district, joined by commas, to the web page as
        // did.
        assertEquals(WEB_URL + "?did=福建省,福州市,鼓楼区", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newerPortalVersionAsksToUpdate() throws Exception {
        // A server version of 2.1.10 must trigger the update dialog, while 2.0.9 must not count as
        // newer than the app's own version.
        portal.data.addProperty("appVersion", "2.1.10");
        loadedHome();
        assertEquals("版本更新", shadowOf(getLatestAlertDialog()).getTitle());
        assertFalse(VersionTools.haveNewVersion("2.0.9"));
    }

    /**
     * Waits until the visible rows, each being its shown texts joined by |, equal rows in order
     * (for example 福州市|3笔), and returns activity for chaining.
     */
    private static Activity assertRows(Activity activity, String... rows) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
            }
            return shown.equals(Arrays.asList(rows));
        });
        return activity;
    }

    @Test
    public void recordsListByNameIdNumberOrAreaInTheYear() throws Exception {
        // A name key returns both ZHANG rows, 张三丰 included; the id number returns only the first;
        // an area id returns both, and the screen is titled with the name extra.
        assertRows(start(AreaLookEndActivity.class, "queryKey", "张三"), ZHANG);
        assertRows(start(AreaLookEndActivity.class, "queryKey", "350102199001011234"), ZHANG[0]);
        Activity city = assertRows(start(CityActivity.class, "name", "鼓楼区", "id", "A11"), ZHANG);
        assertEquals("鼓楼区", ((TextView) city.findViewById(R.id.title_tv)).getText());
    }

    @Test
    public void areasBrowseThreeLevelsIntoTheCityScreen() throws Exception {
        // Each click drills down one level: 福州市 to its districts, 鼓楼区 to its streets, and the
        // second street, 南街街道, opens CityActivity with id A112.
        Activity areas = assertRows(start(AreaThreeLevelActivity.class), "福州市|3笔", "厦门市|1笔", "莆田市|0笔");
        RecyclerView list = areas.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        assertRows(areas, "鼓楼区|3笔", "台江区|0笔");
        list.getChildAt(0).performClick();
        assertRows(areas, "东街街道|2笔", "南街街道|1笔");
        list.getChildAt(1).performClick();
        assertEquals("A112", started(areas, ".city.CityActivity").getStringExtra("id"));
    }

    @Test
    public void tabsColourTheSelectedTextAndMineShowsAccountAfterLoginAndOpensTraining() throws Exception {
        main(true);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Only the selected tab's text takes main_background_color; the others keep
        // bottom_navigation_color.
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getResources().getColor(i == 1 ? R.color.main_background_color : R.color.bottom_navigation_color),
                    ((TextView) tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1)).getCurrentTextColor());
        }
        assertTrue(texts(main.getSupportFragmentManager().getFragments().get(1).getView(), new ArrayList<>())
                .contains(main.getString(R.string.management_methods)));
        tabs.getTabAt(2).select();
        TextView mine = main.findViewById(R.id.tv_user);
        assertEquals("未登录", mine.getText());
        click(main, R.id.tv_login);
        // Pausing main before the login screen closes lets the later resume call onVisible, which
        // rewrites the user line.
        controller.pause();
        Activity login = buildActivity(LoginActivity.class, started(main, ".login.LoginActivity")).setup().get();
        TextView user = login.findViewById(R.id.username);
        TextView password = login.findViewById(R.id.password);
        // Empty fields are checked in order, account before password; the wrong password is sent
        // through the keyboard's done action and must produce the error toast.
        click(login, R.id.login);
        assertEquals("请输入账号", user.getError());
        user.setText("test");
        click(login, R.id.login);
        assertEquals("请输入密码", password.getError());
        password.setText("wrong");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "账号或密码错误".equals(getTextOfLatestToast()));
        password.setText("123456");
        click(login, R.id.login);
        await(login::isFinishing);
        controller.resume();
        assertEquals("当前用户：test", mine.getText());
        // A new login screen must be prefilled with the saved password, and register must open
        // REGISTER_URL.
        login = start(LoginActivity.class);
        assertEquals("123456", ((TextView) login.findViewById(R.id.password)).getText().toString());
        click(login, R.id.register);
        assertEquals(Constant.REGISTER_URL, shadowOf(login).getNextStartedActivity().getDataString());
        click(main, R.id.tv_train);
        Activity training = buildActivity(LoadHtmlActivity.class, started(main, ".mine.LoadHtmlActivity")).setup().get();
        WebView web = training.findViewById(R.id.load_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The training URL carries code as 32 lowercase hex digits, the shape Md5Util.md5 returns,
        // plus a fixed uid.
        assertTrue(url, url.matches("https://cas\\.example/cas/login\\?source=001&code=[0-9a-f]{32}"
                + "&uid=5daad257487f1b493114181a22e37eb5"));
        // After another page has been loaded, finish_ll must bring the web view back to the
        // training URL.
        web.loadUrl("");
        click(training, R.id.finish_ll);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
