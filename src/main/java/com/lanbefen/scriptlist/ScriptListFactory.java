/*
 * Builds the two script list pages for the my-script screen and pairs each page with its own
 * ScriptPagerPresenter. Both pages use ScriptAdapter, a linear layout, item spacing and
 * setAutoLoad(false). They differ in the presenter mode, the empty text, the title and the event
 * id they report. Item clicks go to handleItemData, which asks the page's presenter to act on the
 * tapped script and removes that row once the presenter returns it.
 */
package com.lanbefen.scriptlist;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.module.script.model.ScriptAdapter;
import com.lanbefen.module.script.model.ScriptItem;
import com.lanbefen.pager.BasePagerPresenter;
import com.lanbefen.pager.CommonPagerView;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.scriptpresenter.ScriptPagerPresenter;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ToastUtils2;

import java.util.List;

/**
* 用于构建脚本列表页
* 每一个列表页对应一个presenter
*/
public class ScriptListFactory {

    public static CommonPagerView buildLocalList(Activity activity) {
        // The click listener captures this presenter, so the same instance that loads this page
        // also carries out actions on its rows.
        ScriptPagerPresenter presenter = ScriptPagerPresenter.forLocal(activity);
        return new CommonPagerView.Builder(activity, presenter, ScriptAdapter.class)
                .setLoadingText("您还没有添加任何脚本")
                .setTitle("最近添加")
                .setItemDecoration(new ItemSpacingDecoration(activity))
                .setLayoutManager(new LinearLayoutManager(activity))
                .setAutoLoad(false)
                .setAdapterListener(new BaseAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(BaseAdapter adapter, View v, int position) {
                        // 1401 here and 1402 on the upload page tell the report which list the
                        // button press came from.
                        handleItemData(adapter, v, position, presenter, 1401);
                    }
                }).build();
    }

    public static CommonPagerView buildUploadList(Activity activity) {
        ScriptPagerPresenter presenter = ScriptPagerPresenter.forUpload(activity);
        return new CommonPagerView.Builder(activity, presenter, ScriptAdapter.class)
                .setLoadingText("您还没有上传任何脚本")
                .setTitle("我的上传")
                .setItemDecoration(new ItemSpacingDecoration(activity))
                .setAdapterListener(new BaseAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(BaseAdapter adapter, View v, int position) {
                        handleItemData(adapter, v, position, presenter, 1402);
                    }
                })
                .setAutoLoad(false)
                .setLayoutManager(new LinearLayoutManager(activity))
                .build();
    }


    /**
     * Only clicks on the view with id R.id.button do anything; clicks on other views in the row
     * fall through the switch. The item at position is cast to ScriptItem, so the adapter must
     * hold ScriptItem objects.
     */
    private static void handleItemData(BaseAdapter adapter, View v, int position, ScriptPagerPresenter presenter, int eventId) {
        int id = v.getId();
        ScriptItem scriptItem = (ScriptItem) adapter.getItem(position);
        switch (id) {
            case R.id.button:
                // The presenter calls onSuccess with a one-element list holding this same item
                // when the action succeeds. After an expired-login error it calls onSuccess with
                // an empty list, which is why the size is checked before removing.
                presenter.performAction(scriptItem, new BasePagerPresenter.DataCallback() {
                    @Override
                    public void onSuccess(List data) {
                        //点击了卸载脚本或撤销上传操作，将数据列表对应条目移除，刷新列表
                        if (data.size() > 0) {
                            // Removes the row by matching the returned object. That object is the
                            // scriptItem passed in, so the removal finds the tapped row.
                            adapter.getItems().remove(data.get(0));
                            adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils2.showToast(AppContext.getInstance().getResources().getString(R.string.common_no_net));
                    }
                });
                // The event is reported as soon as the action starts, before its outcome is known,
                // and before any confirmation dialog is answered.
                DataReporter.getInstance().builder().report(eventId);
                break;
        }
    }
}
