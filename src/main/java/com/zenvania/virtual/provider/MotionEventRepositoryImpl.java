package com.zenvania.virtual.provider;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;
import com.zenvania.apputils.ingame.IMotionEventRepository;

import java.util.ArrayList;
import java.util.List;

public class MotionEventRepositoryImpl extends IMotionEventRepository.Stub{
    private static final String TAG = "MotionEventRepository";

    private static MotionEventRepositoryImpl sInstance;

    private List mMotionEventListeners = new ArrayList();

    public static MotionEventRepositoryImpl getInstance() {
        if (sInstance == null) {
            synchronized(MotionEventRepositoryImpl.class){
                if (sInstance == null) {
                    sInstance = new MotionEventRepositoryImpl();
                }
            }
        }
        return sInstance;
    }

    private MotionEventRepositoryImpl(){
    }

    public void addListener(MotionEventListener motionEventListener){
        mMotionEventListeners.add(motionEventListener);
    }

    public void removeListener(MotionEventListener motionEventListener){
        mMotionEventListeners.remove(motionEventListener);
    }

    @Override
    public void onTouchPoint(int clientId, MotionEvent motionEvent) {
        Log.i(TAG, "onTouchPoint " + motionEvent);
        // 监听器可能在回调中移除自己，遍历副本
        for (Object listener : new ArrayList(mMotionEventListeners)) {
            ((MotionEventListener)listener).onMotionEvent(motionEvent);
        }
    }

    @Override
    public void onKeyEvent(int clientId, KeyEvent event) {
        Log.i(TAG, "onKeyEvent " + event);

        if(event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode()== KeyEvent.KEYCODE_VOLUME_UP)){
            Log.i(TAG, "onKeyEvent found volume key event" + event);

            Intent intent = new Intent("Action_Shell_Server_Volume_Click_Receiver");
            if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
                intent.putExtra("keyVolume", "down");
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
                intent.putExtra("keyVolume", "up");
            }
            //向脚本进程上报
            try {
                IScriptClient scriptClient =  IScriptClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT));
                scriptClient.onVolumeChange(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
            }catch(Exception e){
                e.printStackTrace();
            }
            //向悬浮窗上报
            try {
                IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT)).onVolumeChange(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    interface MotionEventListener{
        public void onMotionEvent(MotionEvent motionEvent);
    }
}
