/*
 * Supplies a context for floating views whose resources come from the package at the base
 * context's resource path, loaded once into a static Resources, and whose PackageManager comes
 * from VirtualBootstrap. installPreloadHooks must run first: it records, through reflection, the
 * current values of six static preload caches on ResourcesImpl and Resources. Each constructor
 * call then rereads those fields. Any cache that has since been replaced by a LongSparseArray
 * subclass other than PreloadedArrayProxy is wrapped in a proxy that pairs the recorded value with
 * the current one. A field that cannot be read only logs or prints its exception.
 */
package com.lanbefen.module.float_view.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.LongSparseArray;
import android.view.ContextThemeWrapper;

import com.lanbefen.R;
import com.lanbefen.log.Logger;
import com.lanbefen.virtual.VirtualBootstrap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用宿主安装包资源的Context，并处理系统预加载资源缓存
 */

public class PreloadFixContext extends ContextThemeWrapper {

    /**
     * Shared by all instances, built during the first construction and returned by getResources
     * from then on.
     */
    private static Resources hostResources;

    /**
     * Raw list of PreloadEntry, filled by installPreloadHooks and walked on every constructor
     * call.
     */
    static List preloadEntries = new ArrayList<>();

    /**
     * One static field, named by class and field, plus the value recorded at install time; value
     * stays null if reading it failed.
     */
    private static class PreloadEntry {
        String className;
        String fieldName;
        Object value;

        public PreloadEntry setFieldName(String fieldName) {
            this.fieldName = fieldName;
            return this;
        }

        public PreloadEntry setClassName(String clsName) {
            this.className = clsName;
            return this;
        }

        /**
         * Needs a non-null value; replacePreloadedArrays checks entry.value before calling this.
         */
        boolean isArray() {
            return value.getClass().isArray();
        }

        LongSparseArray asSingleArray() {
            return ((LongSparseArray) value);
        }

        LongSparseArray[] asArrayOfArrays() {
            return ((LongSparseArray[]) value);
        }
    }

    // 记录预加载资源的原始值
    @SuppressLint("PrivateApi")
    public static void installPreloadHooks() {
        // All six entries are queued first, then each is read. A second call to
        // installPreloadHooks appends six more entries and rereads everything.
        preloadEntries.add(new PreloadEntry().setClassName("android.content.res.ResourcesImpl").setFieldName("sPreloadedDrawables"));
        preloadEntries.add(new PreloadEntry().setClassName("android.content.res.ResourcesImpl").setFieldName("sPreloadedColorDrawables"));
        preloadEntries.add(new PreloadEntry().setClassName("android.content.res.ResourcesImpl").setFieldName("sPreloadedComplexColors"));

        preloadEntries.add(new PreloadEntry().setClassName(Resources.class.getCanonicalName()).setFieldName("sPreloadedDrawables"));
        preloadEntries.add(new PreloadEntry().setClassName(Resources.class.getCanonicalName()).setFieldName("sPreloadedColorDrawables"));
        preloadEntries.add(new PreloadEntry().setClassName(Resources.class.getCanonicalName()).setFieldName("sPreloadedColorStateLists"));

        for (PreloadEntry entry : (List<PreloadEntry>) preloadEntries) {
            loadPreloadedArray(entry);
        }
    }

    // Load Values
    private static void loadPreloadedArray(PreloadEntry entry) {
        try {
            Class<?> clazz = Class.forName(entry.className);
            Field field = clazz.getDeclaredField(entry.fieldName);
            field.setAccessible(true);
            // Static field, so the instance is null. A null field value makes getClass throw; the
            // catch logs it and the entry keeps no value.
            Object value = field.get(null);
            if (value.getClass().isArray()) {
                LongSparseArray[] values = ((LongSparseArray[]) value);
                // Copies the outer array so the recorded slots keep the original inner arrays,
                // even after replacePreloadedArrays swaps slots of the live array in place.
                LongSparseArray[] arr = new LongSparseArray[values.length];
                System.arraycopy(values, 0, arr, 0, values.length);
                entry.value = arr;
            } else {
                entry.value = value;
            }
        } catch (Exception e) {
            Logger.e("ZZZZ", e);
        }
    }

    // 过滤宿主Preloaded值
    @SuppressLint("PrivateApi")
    private static void replacePreloadedArrays() {
        for (PreloadEntry entry : (List<PreloadEntry>) preloadEntries) {
            try {
                Class<?> clazz = Class.forName(entry.className);
                Field field = clazz.getDeclaredField(entry.fieldName);
                field.setAccessible(true);
                Object value = field.get(null);
                // Entries whose original value was never recorded are skipped.
                if (entry.value != null) {
                    if (entry.isArray()) {
                        LongSparseArray[] values = ((LongSparseArray[]) value);
                        for (int m = 0; m < values.length; m++) {
                            // Exact-class checks: the plain system type and an existing proxy are
                            // left alone, so repeated constructions never wrap a slot twice.
                            if (values[m].getClass().equals(LongSparseArray.class)) {
                                Logger.d("ZZZZ", "system sPreloadedResources, ignore");
                            } else if (values[m].getClass().equals(PreloadedArrayProxy.class)) {
                                Logger.d("ZZZZ", "self custom sPreloadedResources, ignore");
                            } else {
                                Logger.d("ZZZZ", "other custom sPreloadedResources, replace it");
                                // Slot m of the recorded copy goes in as the proxy's host array,
                                // and the current replacing array goes in as its system array.
                                values[m] = new PreloadedArrayProxy(entry.asArrayOfArrays()[m], values[m]);
                            }
                        }
                        // Writes back the same array object whose slots were just replaced in
                        // place.
                        field.set(null, values);
                    } else {
                        LongSparseArray values = ((LongSparseArray) value);
                        if (values.getClass().equals(LongSparseArray.class)) {
                            Logger.d("ZZZZ", "system sPreloadedResources, ignore");
                        } else if (values.getClass().equals(PreloadedArrayProxy.class)) {
                            Logger.d("ZZZZ", "self custom sPreloadedResources, ignore");
                        } else {
                            Logger.d("ZZZZ", "other custom sPreloadedResources, replace it");
                            field.set(null, new PreloadedArrayProxy(entry.asSingleArray(), values));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PreloadFixContext(Context base) {
        // 过滤宿主PreloadArray数组
        replacePreloadedArrays();

        attachBaseContext(base);

        // 初始化宿主Resources
        if (hostResources == null) {
            // This getAssets value is overwritten below. If newInstance fails, it is kept; if
            // addAssetPath fails, the new empty AssetManager is used instead.
            AssetManager assetManager = getAssets();
            try {
                assetManager = AssetManager.class.newInstance();
                Method addAssetPath = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
                addAssetPath.setAccessible(true);
                addAssetPath.invoke(assetManager, base.getPackageResourcePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // hostResources is still null here, so getResources returns the base's resources, and
            // their display metrics and configuration are copied.
            hostResources = new Resources(assetManager, getResources().getDisplayMetrics(), getResources().getConfiguration());

        }

        setTheme(R.style.AppTheme);
    }

    @Override
    public Resources getResources() {
        // Falls back to the base context only until the first construction has built
        // hostResources.
        return hostResources != null ? hostResources : super.getResources();
    }

    @Override
    public PackageManager getPackageManager() {
        // Package queries go to VirtualBootstrap instead of the base context.
        return VirtualBootstrap.getPackageManager();
    }
}
