package com.lanbefen.contract2;

import java.util.List;

public interface ListContract {
    /**
     * showHistory replaces the rows with the search history, showList adds a following page, and
     * showSearchResult also gets the keyword that was searched.
     */
    interface View2 {
        void showState(int state);

        void showRecommendTip(boolean show);

        void showHistoryHeader(boolean show);

        void showHistory(List list);

        void showList(List list);

        void clearList();

        void notifyStateChanged();

        void showSearchResult(List list, String keyword);
    }

    interface Presenter {
        void loadHistory();

        void clearHistory();

        void addToHistory(String keyword);

        void start();

        void stop();

        void loadPage(int page, int count, String keyword);
    }
}
