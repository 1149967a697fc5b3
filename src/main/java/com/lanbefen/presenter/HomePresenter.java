/*
 * Keeps the floating home menu in step with the user. onAttach adds a login listener and a player
 * listener and pushes the current balance and login panel to the view; onDetach removes both, so
 * the two calls must be paired. The open actions show floating views through FloatWindowManager.
 * They also report to DataReporter with the host app's name, looked up in the installed-games map.
 */
package com.lanbefen.presenter;

import com.lanbefen.complaint.MenuContract;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.PlayerInfo;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.virtual.VirtualBootstrap;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.window.FloatWindowManager;

public class HomePresenter implements MenuContract.MenuContractPresenter {

    private MenuContract.MenuContractView view;

    public HomePresenter(MenuContract.MenuContractView view){
        this.view=view;
    }

    @Override
    public void onAttach() {

        UserEventCenter.getInstance().addListener(loginListener);

        // The view gets the current balance and login panel at attach time instead of waiting for
        // a listener call.
        view.setMoney(CoolPlayerUserManager.getInstance().getPlayer().moneyBalance);

        if( UserSession.isLoggedIn()){
            view.showLoggedIn();
            view.showUserPanel();
        }else{
            view.showLoggedOut();
            view.hideUserPanel();
        }

        CoolPlayerUserManager.getInstance().addListener(moneyListener);
    }

    @Override
    public void onDetach() {
        UserEventCenter.getInstance().removeListener(loginListener);
        CoolPlayerUserManager.getInstance().removeListener(moneyListener );
    }

    @Override
    public void openFaq() {
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                new Dialog.WebPageParams().setUrl(ServerUrls.docUrl).setTitle("常见问题"));
        // The name is the installed-games entry keyed by the virtual context's package, the same
        // lookup that openGameAccount and openStore use.
        DataReporter.getInstance().builder().addParam("Name",((GameInfo) GameRepository.getInstance().loadInstalledGames().get(VirtualBootstrap.getContext().getPackageName())).appName).report(1802);
    }

    @Override
    public void openGameAccount() {
        FloatWindowManager.getInstance().getViewManager().showView(2004);
        DataReporter.getInstance().builder().addParam("Name",((GameInfo) GameRepository.getInstance().loadInstalledGames().get(VirtualBootstrap.getContext().getPackageName())).appName).report(1801);
    }

    @Override
    public void takeScreenshot() {
        FloatWindowManager.getInstance().getViewManager().switchToView(120001);
    }

    @Override
    public void openStore() {
        // Here the report goes out before the page opens, the reverse of the order in openFaq and
        // openGameAccount.
        DataReporter.getInstance().builder().addParam("Name",((GameInfo) GameRepository.getInstance().loadInstalledGames().get(VirtualBootstrap.getContext().getPackageName())).appName).report(1803);
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003,
                new Dialog.WebPageParams().setShowTitleBar(false)
                .setUrl(ApiUrls.storeUrl).setTitle("星趣商城"));
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * onAttach adds them.
     */
    private CoolPlayerUserManager.PlayerListener moneyListener = new CoolPlayerUserManager.PlayerListener() {
        @Override
        public void onPlayerUpdated(PlayerInfo playerInfo) {
            // Reads the balance from CoolPlayerUserManager and not from the playerInfo passed in.
            view.setMoney(CoolPlayerUserManager.getInstance().getPlayer().moneyBalance);
        }
    };

    /**
     * Reads UserSession instead of loginState, so the panel follows the session whatever code the
     * event carries. It mirrors the branch in onAttach.
     */
    private LoginStateListener loginListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(int loginState) {
            if( UserSession.isLoggedIn() ){
                view.showLoggedIn();
                view.showUserPanel();
            }else
            {
                view.showLoggedOut();
                view.hideUserPanel();
            }
        }
    };
}
