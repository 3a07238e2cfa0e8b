/*
 * Maps resource ids compiled into this library's R class to the ids the running app actually
 * assigns, by looking each resource up by type and name. The singleton indexes every int field of
 * R's nested classes into JResNode entries keyed by the compiled id. getId resolves a node through
 * getIdentifier and caches the result, and the static id helpers expose both lookup paths. Name
 * lookups are cached in a static map shared across contexts, keyed by package, type and name.
 */
package cn.veltefen.sdk.plugin.impl;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtils {
    private static ResUtils instance;
    private HashMap<Integer, JResNode> map = new HashMap<>();//R里原始id到资源节点的映射
    /**
     * Keys are package, type and name joined with underscores; being static, entries outlive any
     * single instance or context.
     */
    private static HashMap<String, Integer> idTypeCache = new HashMap<>();
    /**
     * Compiled id to runtime id, filled lazily by getId.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();
    private String mPackageName;
    private Context mContext;

    private ResUtils(Context context, Class rClass, Class... others) {
        this.mContext = context;
        this.mPackageName = context.getPackageName();
        // Inner classes are indexed before rClass.getClasses(); when the same id appears in both,
        // the later put wins.
        if (others != null) genFiled(others);//针对其他R内部类增加额外处理
        genFiled(rClass.getClasses());
    }

    public static synchronized ResUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ResUtils.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton never holds on to an
                    // activity.
                    instance = new ResUtils(context.getApplicationContext(), R.class
                            , R.id.class
                            , R.string.class
                            , R.drawable.class
                            , R.layout.class
                    );
                }
            }
        }
        return instance;
    }

    /**
     * @return 获取资源的id
     */
    public static int id(Context context, int originalId) {
        return ResUtils.getInstance(context).getId(originalId);
    }

    public static int id(Context context, String name, String type) {
        return id(context, name, type, context.getPackageName());
    }

    public static int id(Context context, String name, String type, String packageName) {
        Resources resources = context.getResources();
        String cacheKey = packageName + "_" + type + "_" + name;
        Integer cachedId = idTypeCache.get(cacheKey);
        // Only successful lookups are cached, so a missing resource throws again on every call.
        if (cachedId != null) return cachedId;
        int resId = resources.getIdentifier(name, type, packageName);
        // getIdentifier returns 0 when nothing matches; that becomes a RuntimeException rather
        // than an invalid id.
        if (resId <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + type + " name=" + name);
        }
        idTypeCache.put(cacheKey, resId);
        return resId;
    }

    /**
     * One entry per int field: tag is the resource type taken from the nested class name, name is
     * the field name.
     */
    static final class JResNode {
        String tag;
        /**
         * 表示R里原始的id
         */
        int oriId;
        String name;

        private JResNode(String tag, int ori, String name) {
            this.tag = tag;
            this.oriId = ori;
            this.name = name;
        }

    }

    private void genFiled(Class... rClasses) {
        for (Class jclass : rClasses) {
            String tag = jclass.getSimpleName();
            // Only names containing R$ are trimmed, and only by their first two characters, e.g.
            // "R$layout" becomes "layout", which later serves as the type for getIdentifier.
            if (tag.contains("R$")) {
                tag = tag.substring(2);
            }
            Field[] fs = jclass.getDeclaredFields();
            for (Field f : fs) {
                //只处理int
                Class<?> type = f.getType();
                // Only plain int fields are indexed; int[] fields such as styleable arrays are
                // skipped.
                if (type == Integer.TYPE) {
                    f.setAccessible(true);
                    try {
                        // R fields are static, so the object passed to get is ignored.
                        Integer oldIntegerId = (Integer) f.get(jclass);
                        JResNode node = new JResNode(tag, oldIntegerId, f.getName());
                        // A compiled id seen twice keeps the node from the later class.
                        map.put(oldIntegerId, node);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * sdk内部需要使用到的资源全部变成动态化
     *
     * @param r R里原始的id
     * @return 运行时包内对应的资源id，找不到映射时返回原id
     */
    public synchronized int getId(final int r) {
        // Example: a compiled id whose node has name native_ad_item and tag layout is looked up in
        // mPackageName, stored in idCache and returned; later calls are answered from idCache.
        Integer cacheId = idCache.get(r);
        if (cacheId == null) {
            JResNode node = map.get(r);
            if (node != null) {
                Integer newId = id(mContext, node.name, node.tag, mPackageName);
                idCache.put(r, newId);
                return newId;
            }
        } else {
            return cacheId;
        }
        // Ids with no node are returned unchanged and not cached, so every call for them looks in
        // map again.
        return r;
    }
}
