/*
 * Declares the presenter and view sides of a complaint form: the view supplies the chosen type,
 * contact and content, and shows messages and type choices.
 */
package com.lanbefen.complaint;

import com.lanbefen.script2.ScriptEntry;

import java.util.List;

public interface ComplainContract {
    interface ComplainPresenter {
        void submit();

        void setScript(ScriptEntry entry);

        void openContact();
    }

    interface ComplainView {
        String getChosenComplainType();

        String getContact();

        String getContent();

        void clearInput();

        void showMessage(String msg);

        void showComplainTypes(List<String> complains);

    }
}
