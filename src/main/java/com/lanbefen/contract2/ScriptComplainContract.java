/*
 * Pairs a View2, which exposes the complaint form's fields and can list the types, show a message
 * or close, with a Presenter driven by the intent, the submit action and the contact action.
 */
package com.lanbefen.contract2;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ScriptComplainContract {
    /**
     * The view supplies the complaint's text, its chosen type and the contact the presenter sends.
     */
    interface View2 {
        String getContent();

        Context getContext();

        String getContact();

        String getComplainType();

        void showComplainTypes(List list);

        void dismiss();

        void showMessage(String message);
    }

    interface Presenter {
        void handleIntent(Intent intent);

        void submit();

        void openContact();
    }
}
