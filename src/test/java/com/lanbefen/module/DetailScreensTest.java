/*
 * Opens the download manager, game detail, Pro install and common-type script list screens with
 * Robolectric, waits for their data from the AppServer, and checks the text, list rows and started
 * intents. DownloadTaskManager is a process-wide singleton, so tasks started in one test are still
 * there in the next. ExpandableTextView, TitleBar and the title-with-script view holder are built
 * directly and checked without a screen. The open helper fills in the intent's target class, so
 * tests pass only extras.
 */
package com.lanbefen.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cooaay.downloader.DownloadTask;
import com.cooaay.downloader.DownloadTaskManager;
import com.cooaay.section.TitleWithScriptItem;
import com.lanbefen.R;
import com.lanbefen.TestServer;
import com.lanbefen.module.download.view.activity.DownloadManagerActivity;
import com.lanbefen.module.game_detail.view.activity.GameDetailActivity;
import com.lanbefen.module.lanbefen_pro.view.InstallLanbeFenProActivity;
import com.lanbefen.module.main.view.activity.CommonTypeScriptListActivity;
import com.lanbefen.module.main.view.activity.GameScriptListActivity;
import com.lanbefen.module.main.view.holder.TitleWithScriptModeViewHolder;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.rating.ExpandableTextView;
import com.lanbefen.widget.TitleBar;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download manager, game detail, Pro and common-type script list screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // downloads stay in the app's DownloadTaskManager: the empty list is seen first
public class DetailScreensTest extends TestServer {

    /** The view's text; null while the view is not shown (its screen's state view stands in for it). */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass sets the component from the activity class; setup runs the lifecycle through
        // resume.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void downloadManager_emptyUntilTheGameDetailDownloadsItsApk_detailShowsTheReport_opensTheScripts() throws Exception {
        DownloadManagerActivity empty = open(DownloadManagerActivity.class, new Intent());
        // Before any download, the manager shows its no-data text.
        assertEquals("暂无下载任务", text(empty, R.id.text_no_data));

        GameDetailActivity detail = open(GameDetailActivity.class,
                new Intent().putExtra(GameDetailActivity.EXTRA_GAME_KEY, "com.example.puzzle"));
        waitFor(() -> "Puzzle Land".equals(text(detail, R.id.game_detail_name)));
        assertEquals("版本：2.4.1", text(detail, R.id.game_detail_version));
        assertEquals("语言：英文", text(detail, R.id.game_detail_language));
        // The download count is shown with the ten-thousand unit.
        assertEquals("下载：12.5万次", text(detail, R.id.game_detail_download_count));
        assertEquals("2个脚本", text(detail, R.id.game_detail_script_count));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.game_detail_preview)).getAdapter().getItemCount());

        detail.findViewById(R.id.game_detail_download_btn).performClick();
        // Once the APK is saved, the button switches to the install text, and the package's task
        // is in state 5.
        waitFor(() -> text(detail, R.id.game_detail_download_btn).equals("安装"));
        assertEquals(5, DownloadTaskManager.getInstance().getTask("com.example.puzzle").getState());

        DownloadManagerActivity manager = open(DownloadManagerActivity.class, new Intent());
        // With the only task finished, the running count is zero.
        assertEquals("正在下载0个", text(manager, R.id.download_manager_process_num));
        RecyclerView list = manager.findViewById(R.id.download_manager_recycler_view);
        // A fixed 480x800 layout makes the RecyclerView create its rows; without it getChildAt(0)
        // would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // A row reads the game name, two spaces, then the task's action text.
        assertEquals("Puzzle Land  安装", ((TextView) list.getChildAt(0)).getText().toString());

        detail.findViewById(R.id.game_detail_script_count).performClick();
        // The start is read from the application's shadow, where it is recorded.
        Intent scripts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameScriptListActivity.class.getName(), scripts.getComponent().getClassName());
        assertEquals("com.example.puzzle", scripts.getStringExtra("package_name"));
    }

    @Test
    public void download_failedTaskStartsAgain_runningOrSavedOneIsKept() throws Exception {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // The server has no file at this URL, so the task ends in state 3.
        DownloadTask failed = manager.start("com.example.other", server.address() + "/apk/none.apk", "");
        waitFor(() -> failed.getState() == 3);
        // After state 3, starting the same package again makes a new task, this time with a valid
        // URL.
        assertNotSame(failed, manager.start("com.example.other", server.address() + "/apk/com.example.farm.apk", ""));
        waitFor(() -> manager.getTask("com.example.other").getState() == 5);
        // Once the task is in state 5, start hands back the kept task itself and ignores the empty
        // URL.
        assertSame(manager.getTask("com.example.other"), manager.start("com.example.other", "", ""));
    }

    @Test
    public void gameDetail_withoutGameKeyFinishes_unknownGameShowsNoContent() throws Exception {
        // Without EXTRA_GAME_KEY the screen finishes during setup.
        assertTrue(open(GameDetailActivity.class, new Intent()).isFinishing());

        GameDetailActivity detail = open(GameDetailActivity.class,
                new Intent().putExtra(GameDetailActivity.EXTRA_GAME_KEY, "com.example.none"));
        // For an unknown key the content scroll view leaves the tree and the no-data layout shows.
        waitFor(() -> detail.findViewById(R.id.game_detail_scroll) == null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void detailViews_expandableTextMadeInCodeShowsItsText() {
        ExpandableTextView desc = new ExpandableTextView(RuntimeEnvironment.getApplication());
        desc.setText("About this game");
        // Measuring runs the layout pass for a view made in code with no XML attributes; the text
        // must survive it unchanged.
        desc.measure(0, 0);
        assertEquals("About this game", desc.getText().toString());
    }

    @Test
    public void detailViews_titleBarTakesAnOpaqueTitleColour() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        // A fully opaque colour must reach the mid_title TextView unchanged.
        bar.setTitleColor(Color.RED);
        assertEquals(Color.RED, ((TextView) bar.findViewById(R.id.mid_title)).getCurrentTextColor());
    }

    @Test
    public void pro_downloadsTheProApk_andKeepsItsUrlOnceSaved() throws Exception {
        InstallLanbeFenProActivity pro = open(InstallLanbeFenProActivity.class, new Intent());
        // The button gets the download text only after the Pro data has arrived from the server.
        waitFor(() -> "下载".equals(text(pro, R.id.install_lanbefen_pro_download_btn)));
        pro.findViewById(R.id.install_lanbefen_pro_download_btn).performClick();
        waitFor(() -> text(pro, R.id.install_lanbefen_pro_download_btn).equals("安装"));
        assertEquals(server.address() + "/apk/com.lanbefen.pro.apk", Prefs.getString("", null));
    }

    @Test
    public void commonTypeScriptList_titleFromIntent_listsTheScriptsOfItsType() throws Exception {
        // The title extra goes to the title bar; the type extra selects which scripts the list
        // asks for.
        CommonTypeScriptListActivity screen = open(CommonTypeScriptListActivity.class,
                new Intent().putExtra("title", "Harvest").putExtra("type", "harvest"));
        assertEquals("Harvest", text(screen, R.id.mid_title));
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Layout is redone on every poll, since rows appear only after the adapter has data and a
        // layout pass has run.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > 0 && ((TextView) list.findViewById(R.id.text_title)).getText().toString().equals("Farm harvest");
        });
    }

    @Test
    public void titleWithScriptMode_showsTitles_andTheMoreActionCallsItsListener() {
        // Inflated with a parent for layout params but not attached to it.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_sub_title,
                new FrameLayout(RuntimeEnvironment.getApplication()), false);
        TitleWithScriptModeViewHolder holder = new TitleWithScriptModeViewHolder(row);
        TitleWithScriptItem item = new TitleWithScriptItem();
        item.title = "Scripts";
        item.subTitle = "for this game";
        item.showMore = true;
        boolean[] clicked = {false};
        // A one-element array lets the lambda set a flag the test reads afterwards.
        item.moreListener = v -> clicked[0] = true;
        holder.bind(item);
        assertEquals("for this game", ((TextView) row.findViewById(R.id.text_sub_title)).getText().toString());
        row.findViewById(R.id.text_more).performClick();
        assertTrue(clicked[0]);

        item.showMore = false;
        // Binding again with showMore false hides the more icon, so a holder reused for another
        // item resets it.
        holder.bind(item);
        assertEquals(View.GONE, row.findViewById(R.id.icon_more).getVisibility());
    }
}
