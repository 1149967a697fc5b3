/*
 * Shows a download button for a package whose data is fetched through InstallLanbeFenProImpl.
 * initViews sets up the top bar, then a state container starting in state 1, then the presenter,
 * which requests at once, and finally the download button's listener. showData shows the content,
 * binds the report to the button and keeps its download URL. When the button reports status 2002,
 * that URL is saved to Prefs and a report is sent. States 4, 2 and 3 of the container trigger a
 * new request, and onDestroy detaches the presenter.
 */
package com.lanbefen.module.lanbefen_pro.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.en.StringResolver;
import com.cooaay.gamedownload.GameDownloadButton;
import com.lanbefen.prefs.Prefs;
import com.cooaay.pro.IInstallLanbeFenPro;
import com.cooaay.pro.InstallLanbeFenProImpl;
import com.cooaay.proto.MessageProto;
import com.lanbefen.module.base.view.widget.StateContainer;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.R;
import com.lanbefen.widget.XxTopbar;

public class InstallLanbeFenProActivity extends BaseActivity implements IInstallLanbeFenPro.IView {

    @BindView(R.id.install_lanbefen_pro_top_bar)
    XxTopbar mTopBar;
    @BindView(R.id.install_lanbefen_pro_content)
    LinearLayout mContent;
    @BindView(R.id.install_lanbefen_pro_root)
    LinearLayout mRootView;
    @BindView(R.id.install_lanbefen_pro_download_btn)
    GameDownloadButton mProDownloadBtn;

    private IInstallLanbeFenPro.Presenter presenter;
    private StateContainer stateLayout;
    /**
     * Null until showData runs; the button listener saves whatever value it holds at that time.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_lanbefen_pro);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initTopBar();
        // The container is built before the presenter, so the presenter's answer can switch its
        // state.
        initStateLayout();
        initPresenter();
        initDownloadButton();
    }

    private void initTopBar() {
        mTopBar.setTitle(StringResolver.decode(""));
        mTopBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initStateLayout() {
        stateLayout = new StateContainer();
        stateLayout.attach(mRootView, mContent);
        stateLayout.setState(1);
        stateLayout.setOnStateChangeListener(new StateContainer.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // reload the data on these states
                if (state == 4 || state == 2 || state == 3) {
                    if (null != presenter) {
                        presenter.requestData();
                    }
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new InstallLanbeFenProImpl();
        presenter.attachView(this);
        presenter.requestData();
    }

    private void initDownloadButton() {
        mProDownloadBtn.setOnDownloadStateListener(new GameDownloadButton.OnDownloadStateListener() {
            @Override
            public void onDownloadStateChanged(int status) {
                // On status 2002 the current downloadUrl is stored under a key from
                // StringResolver, and event 1424 is reported with the device id and the SDK level
                // as a string, e.g. "28" on API 28.
                if (status == 2002) {
                    Prefs.putString(StringResolver.decode(""), downloadUrl);
                    DataReporter.getInstance().builder()
                            .addParam(StringResolver.decode(""), DataReporter.getDeviceId())
                            .addParam(StringResolver.decode(""), String.valueOf(Build.VERSION.SDK_INT))
                            .report(1424);
                }
            }
        });
    }

    @Override
    public void showNetworkError() {
        if (null != stateLayout) {
            stateLayout.setState(3);
        }
    }

    @Override
    public void showData(MessageProto.Report report) {
        if (null != stateLayout) {
            stateLayout.showContent();
        }
        mProDownloadBtn.bindData(report);
        // The URL is kept for the button listener above, which reads it later.
        downloadUrl = report.getGameInfo().getAppInfo().getDownloadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter stops calling back; the field itself is not cleared.
        if (null != presenter) {
            presenter.detachView();
        }
    }
}
