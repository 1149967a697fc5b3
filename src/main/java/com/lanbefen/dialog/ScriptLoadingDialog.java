/*
 * Shows a centered floating overlay that reports script loading progress, driven by ScriptEvent
 * posts on the default EventBus once registerEventBus has subscribed it. The constructor inflates
 * the layout, keeps the text, progress and blank views, and then applies window settings so the
 * overlay takes neither focus nor touches. Each event resets those views and then sets the label
 * and chooses whether the percentage or the progress bar shows. Event types outside the four
 * handled cases remove the dialog through the FloatWindowManager's dialog manager.
 */
package com.lanbefen.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.hc.ResourceIds;
import com.lanbefen.log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.script2.ScriptEvent;

public class ScriptLoadingDialog extends BaseFloatView {
    private TextView progressText;
    private TextView loadingText;
    private View blankView;
    private ProgressBar progressBar;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the dialog, and that thread must have one. Here it is only used to clear pending work when
     * an update succeeds.
     */
    private Handler mainHandler = new Handler();

    public ScriptLoadingDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(ResourceIds.LayoutIds.script_dialog_script_loading);

        View mainView = findViewById(ResourceIds.ViewIds.layout_main);

        blankView = findViewById(ResourceIds.ViewIds.layout_blank);
        loadingText = findViewById(ResourceIds.ViewIds.tv_loading);
        progressText = findViewById(ResourceIds.ViewIds.tv_progress);
        progressBar = findViewById(ResourceIds.ViewIds.pb_loading);
        // Setting a listener, even a null one, marks the panel clickable, so a click on it is
        // taken there and not passed to views beneath it inside the overlay.
        mainView.setOnClickListener(null);
        Logger.info("ScriptLoadingView", "initView");

        // Runs after the base constructor and after the views are found, so its flags and size
        // replace whatever the base class set on layoutParams.
        configureWindow();
    }


    /**
     * Runs on the main thread because it touches views. Each event first resets to text and blank
     * view shown and bar hidden, then the case adjusts them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptEvent(ScriptEvent event) {
        // A new listener replaces the old one on every event. It only logs, but it keeps the blank
        // view clickable so taps on it are consumed.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("ScriptLoadingView", "mBlankView onclick");
            }
        });
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        switch (event.getType()) {
            case SCRIPT_GRANT_ROOT_START:
                loadingText.setText(ResourceIds.StringIds.script_granting_root);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
                // Writes the same flag pair that configureWindow sets onto the layoutParams field.
                // This method makes no window-update call itself.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                break;
            case SCRIPT_CHECK_UPDATE:
                loadingText.setText(ResourceIds.StringIds.script_checking);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case SCRIPT_UPDATE_START:
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                try {
                    int total = event.getData().getInt("total");
                    int current = event.getData().getInt("current");
                    // Integer math truncates the result, so current 37 of total 150 gives 3700 /
                    // 150 = 24 and shows "24%". A total of 0, missing data or a missing key
                    // throws, is caught below, and leaves the previous percentage on screen.
                    progressText.setText((current * 100 / total) + "%");
                    if (event.getData().getBoolean("isUpdate")) {
                        loadingText.setText(ResourceIds.StringIds.script_updating);
                    } else {
                        loadingText.setText(ResourceIds.StringIds.script_downloading);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SCRIPT_UPDATE_SUCCESS:
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadingText.setText(ResourceIds.StringIds.script_loading_verify);
                // Drops every callback and message still pending on this dialog's handler.
                mainHandler.removeCallbacksAndMessages(null);
                break;
            default:
                // The other event types end a load (run, stop, failure), and the view goes. Any
                // failure to remove the dialog is only logged.
                try {
                    FloatWindowManager.getInstance().getDialogManager().removeDialog(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    @Override
    public void configureWindow() {
        // The base setup runs first, and the lines after it overwrite flags, gravity and size.
        super.configureWindow();
        // Not focusable, so key input stays with the window beneath. Not touchable, so touches
        // pass through the overlay entirely.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false means the overlay never consumes a key event.
        return false;
    }
}
