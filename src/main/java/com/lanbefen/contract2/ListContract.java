package com.lanbefen.contract2;

import java.util.List;

public interface ListContract {
    /**
     * showList replaces the rows, appendList adds a following page, and showSearchResult also gets
     * the keyword that was searched.
     */
    interface View2 {
        void showState(int progress);

        void setRefreshing(boolean refreshing);

        void setLoadMore(boolean loadMore);

        void appendList(List list);

        void showList(List list);

        void hideLoading();

        void showLoading();

        void showSearchResult(List list, String keyword);
    }

    interface Presenter {
        void resume();

        void pause();

        void search(String keyword);

        void start();

        void stop();

        void handleResult(int page, int count, String keyword);
    }
}
