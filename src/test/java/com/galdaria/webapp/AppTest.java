package com.galdaria.webapp;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.daimajia.swipe.SwipeLayout;
import com.galdaria.webapp.activity.*;
import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.commons.Constants;
import com.galdaria.webapp.manage.*;
import com.galdaria.webapp.modes.NavMenuConfig;
import com.galdaria.webapp.service.DownLoadFileService;
import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String SITE = "http://www.aizhuan.example/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Declared before activity because field initializers run in order and start adds to this
     * list; index 0 is the MainActivity.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Started while the instance is constructed, so before setUp and before the server listens.
     */
    private final MainActivity activity = start(MainActivity.class, null);
    private final Browser browser = (Browser) activity.findViewById(R.id.browser);
    /**
     * Filled with Random(1) bytes in setUp and served for every GET except /update.apk, so
     * downloads can be compared byte for byte.
     */
    private final byte[] pdf = new byte[100000];
    /**
     * Holds back the reply to /slow.zip until counted down, keeping that download in progress.
     */
    private final CountDownLatch slow = new CountDownLatch(1);
    /**
     * One entry per request of any method, a GET giving an empty string; written on the server's
     * thread and read by the test, hence the copy-on-write list.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * Sent as v_no in the update-check reply; 2 counts as newer and 1 as the same version, per the
     * tests below.
     */
    private int version = 2;
    private String appPath = "update.apk";
    private HttpServer server;
    private DownLoadFileService service;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(pdf);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            posts.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
            // A POST gets the update JSON; GET /update.apk gets target/resources.ap_, a build
            // output of this app that the install test expects to pass the package check; any
            // other GET gets pdf.
            byte[] body = exchange.getRequestMethod().equals("POST")
                    ? ("{\"datas\":{\"v_no\":" + version + ",\"app_path\":\"" + appPath + "\"}}").getBytes("UTF-8")
                    : path.equals("/update.apk") ? Files.readAllBytes(Paths.get("target/resources.ap_")) : pdf;
            try {
                if (path.equals("/slow.zip")) slow.await();
            } catch (InterruptedException e) {
                return;
            }
            // /missing.doc answers 404 while still sending the pdf body, so the test checks that
            // the status alone fails the download.
            exchange.sendResponseHeaders(path.equals("/missing.doc") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Frees any server thread still waiting on /slow.zip before stop(0).
        slow.countDown();
        server.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper first so callbacks posted from
     * worker threads run; returns the first value that is neither null nor Boolean.FALSE, so a
     * Boolean condition yields TRUE and a Dialog supplier yields the dialog.
     */
    static <T> T await(Callable<T> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the kept
        // controller lets tearDown or a test destroy it later.
        screens.add(Robolectric.buildActivity(type, intent).setup());
        return type.cast(screens.get(screens.size() - 1).get());
    }

    private ListView openMenu() {
        activity.findViewById(R.id.ivMenu).performClick();
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lvActionMenus);
    }

    /**
     * Clicks every item with that name, building each row through the adapter because the popup
     * list is not laid out, then idles the looper so the click's posted work runs.
     */
    private void clickMenu(String name) {
        ListView list = openMenu();
        for (int i = 0; i < list.getCount(); i++) {
            if (((NavMenuConfig.NavigtionMenu) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsSiteShowingLoadingViewUntilFirstPageFinishes() {
        assertTrue(app instanceof MainApplication);
        ShadowWebView web = shadowOf(browser);
        assertEquals(SITE, web.getLastLoadedUrl());
        // The WebView loads nothing here, so the test calls the page callbacks itself.
        web.getWebViewClient().onPageStarted(browser, SITE, null);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView loading = (ImageView) activity.getSupportFragmentManager().findFragmentByTag("LoadDialog").getView();
        assertEquals(R.mipmap.load_animation, shadowOf(loading.getDrawable()).getCreatedFromResId());
        web.getWebChromeClient().onReceivedTitle(browser, "首页");
        web.getWebViewClient().onPageFinished(browser, SITE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadDialog"));
        assertEquals("首页", ((TextView) activity.findViewById(R.id.navTitle)).getText().toString());
        // With history present, back press must call goBack on the WebView exactly once.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
    }

    /**
     * Turns isNavLayout off before super.initView, so the screen is built without the nav bar.
     */
    public static class NoNavActivity extends MainActivity {
        @Override
        public void initView() {
            isNavLayout = false;
            super.initView();
        }
    }

    @Test
    public void navBarIsHiddenWhenDisabled() {
        assertEquals(View.GONE, start(NoNavActivity.class, null).findViewById(R.id.navLayout).getVisibility());
    }

    @Test
    public void pushMessageShowsItsText() {
        PushAgent agent = PushAgent.getInstance(activity);
        assertTrue(agent.isEnabled());
        agent.getMessageHandler().dealWithCustomMessage(activity, new UMessage("今日签到送积分"));
        assertEquals("今日签到送积分", getTextOfLatestToast());
    }

    @Test
    public void menuListsConfiguredItemsWithIconsAndOpensScreens() {
        ListView list = openMenu();
        // Six items; only the first three icons are checked, 0 meaning the row shows no drawable.
        assertEquals(6, list.getCount());
        int[] icons = {R.mipmap.nav_menu_share, R.mipmap.nav_menu_login, 0};
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.ivNavMenuItme);
            assertEquals(icons[i], icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        clickMenu("下载管理");
        assertEquals(DownLoadManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickMenu("关于");
        // Robolectric only records started activities, so the recorded intent is started by hand.
        AboutActivity about = start(AboutActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(" V1.0b1", ((TextView) about.findViewById(R.id.tv_code)).getText().toString());
        about.findViewById(R.id.ivBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void shareShowsPanelWithPageTitleAddressAndLauncherIcon() {
        shadowOf(browser).getWebChromeClient().onReceivedTitle(browser, "首页");
        clickMenu("分享");
        Dialog board = ShadowDialog.getLatestDialog();
        // Child 0 of the dialog's content view holds one TextView per platform, in this order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "SINA"};
        assertEquals(platforms.length, rows.getChildCount());
        for (int i = 0; i < platforms.length; i++) {
            TextView row = (TextView) rows.getChildAt(i);
            assertEquals(platforms[i] + "：首页 " + SITE, row.getText().toString());
            assertEquals(R.mipmap.ic_launcher, shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        ShareManage.getInstance(activity).share(SHARE_MEDIA.QQ);
        ShareManage.getInstance(activity).dismiss();
        assertFalse(board.isShowing());
    }

    @Test
    public void loginWithPickedPlatformShowsAccountAndLogoutRevokesIt() {
        clickMenu("登录");
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the platform list is QQ, as the welcome toast shows.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        assertTrue(getTextOfLatestToast().startsWith("欢迎，QQ用户"));
        clickMenu("退出登录");
        assertEquals("解除QQ平台授权成功", getTextOfLatestToast());
        LoginManage.getInstance(activity).login(SHARE_MEDIA.DOUBAN, null);
        assertEquals("登录失败", getTextOfLatestToast());
    }

    private File acceptUpdate() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clickMenu("检查更新");
        // The dialog appears only after the server replies, so it is polled for; posts.get(0) is
        // the check's request.
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
        assertEquals("params={\"packag\":\"com.galdaria.webapp.aizhuan\"}", posts.get(0));
        assertEquals("发现最新版本\n", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        // A notification shows while the download runs and is cleared when it ends, which the
        // second await waits for.
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        await(() -> shadowOf(nm).getAllNotifications().isEmpty());
        return new File(Environment.getExternalStorageDirectory(), "update.apk");
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        File archive = acceptUpdate();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(archive), install.getData());
    }

    @Test
    public void archiveOfAnotherPackageIsDeletedNotInstalled() throws Exception {
        appPath = "other.apk";
        // other.apk is served the random pdf bytes, not an archive of this package, so the file
        // must be gone and no installer started.
        assertFalse(acceptUpdate().exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sameVersionIsNoUpdateAndNothingIsAskedOffline() throws Exception {
        version = 1;
        clickMenu("检查更新");
        await(() -> "没有发现新版本".equals(getTextOfLatestToast()));
        // With no active network the next check must send nothing; the 300 ms sleep gives any
        // request time to reach the server before posts is counted.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickMenu("检查更新");
        Thread.sleep(300);
        assertEquals(1, posts.size());
    }

    private DownLoadManageActivity openDownloads(String name) {
        Intent intent = new Intent(app, DownLoadManageActivity.class);
        if (name != null) {
            // Simulates the WebView offering a download, with the MIME type taken from the
            // extension (a.pdf gives application/pdf); the main screen then starts the download
            // list, whose recorded intent is reused.
            shadowOf(browser).getDownloadListener().onDownloadStart("http://127.0.0.1/" + name, "", "",
                    "application/" + name.substring(name.indexOf('.') + 1), pdf.length);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return start(DownLoadManageActivity.class, intent);
    }

    private void playServices() {
        // Robolectric only records started services, so queued intents are delivered by hand to
        // one instance, created on the first intent and kept so its state carries over.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) service = Robolectric.buildService(DownLoadFileService.class, intent).create().get();
            service.onStartCommand(intent, 0, 0);
        }
    }

    /**
     * The count includes position 0, which is not a download: one download gives 2.
     */
    private static int rows(DownLoadManageActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private View awaitRow(DownLoadManageActivity screen, String state) throws Exception {
        return await(() -> {
            playServices();
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
            // Measuring with unspecified specs and laying out at 480 by 800 creates the view
            // holders that findViewHolderForAdapterPosition needs.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            return state.equals(((TextView) row.findViewById(R.id.tvState)).getText().toString()) ? row : null;
        });
    }

    @Test
    public void downloadsLinkedFileAndRowActionsWork() throws Exception {
        DownLoadManageActivity screen = openDownloads("a.pdf");
        View row = awaitRow(screen, "完成");
        File file = new File(Constants.getDowloadDir(app), "a.pdf");
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        assertEquals(R.mipmap.local_down_type_pdf, shadowOf(((ImageView) row.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
        // Tapping the state area of a finished row opens the file with ACTION_VIEW and the type
        // from its extension.
        row.findViewById(R.id.llState).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + Uri.fromFile(file) + "application/pdf", view.getAction() + view.getData() + view.getType());

        file.delete();
        // With the file deleted, reload must requeue the row (等待) and fetch it again.
        row.findViewById(R.id.tvReload).performClick();
        awaitRow(screen, "等待");
        awaitRow(screen, "完成");
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));

        // 同一URL再次打开不增加记录
        DownLoadManageActivity again = openDownloads("a.pdf");
        assertEquals(2, rows(again));
        row = awaitRow(again, "完成");
        // A drag from x 300 to x 100 moves 200 pixels left, beyond touch slop, so the swipe row
        // opens and shows the delete action.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
        assertTrue(((SwipeLayout) row).isOpen());
        row.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, rows(again));
        // The file is deleted by the service, so its queued intents must be delivered before
        // checking.
        playServices();
        assertFalse(file.exists());
        assertEquals(1, rows(openDownloads(null)));
    }

    @Test
    public void pauseGivesContinueAndStartFinishes() throws Exception {
        DownLoadManageActivity screen = openDownloads("slow.zip");
        // While /slow.zip is held the row shows 暂停; tapping it pauses and the row turns to 继续.
        awaitRow(screen, "暂停").findViewById(R.id.llState).performClick();
        awaitRow(screen, "继续");
        slow.countDown();
        Thread.sleep(200);
        awaitRow(screen, "继续").findViewById(R.id.llState).performClick();
        awaitRow(screen, "完成");
    }

    @Test
    public void leavingTheScreenStopsDownloadsAndReopeningQueuesThemAgain() throws Exception {
        awaitRow(openDownloads("slow.zip"), "暂停");
        // Destroys the download screen at index 1 while /slow.zip is held; reopening the list must
        // then still finish the download.
        screens.remove(1).pause().stop().destroy();
        slow.countDown();
        Thread.sleep(200);
        awaitRow(openDownloads(null), "完成");
    }

    @Test
    public void fileTheServerLacksFails() throws Exception {
        awaitRow(openDownloads("missing.doc"), "失败");
    }
}
