/*
 * Keeps one shared EventCenter that forwards in-process posting and filters to the default
 * EventBus, and bridges events to other processes through a bound MultiProcessEventService. The
 * constructor collects the generated subscriber indexes. init installs the default bus, adds those
 * indexes, registers StaticSubscriberCenter and then binds the service. Once connected, the remote
 * manager is stored and a listener is registered with it, so events posted in other processes are
 * rebuilt from a class name and a string and posted on the local bus. Calls that need the manager
 * return null, an empty list or false until then.
 */
package com.growingio.eventcenter;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.apt.VdsBaseLibrary$GIOComponent;
import com.growingio.apt.VdsObservableAutoburry$GIOComponent;
import com.growingio.apt.VdsObservableStatus$GIOComponent;
import com.growingio.apt.VdsSubscriberCircle$GIOComponent;
import com.growingio.apt.VdsSubscriberData$GIOComponent;
import com.growingio.apt.VdsSubscriberDebugger$GIOComponent;
import com.growingio.apt.VdsSubscriberHeatmap$GIOComponent;
import com.growingio.eventcenter.bus.EventBus;
import com.growingio.eventcenter.bus.meta.StaticSubscriberCenter;
import com.growingio.eventcenter.bus.meta.Subscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter {
    private static final String TAG = "EventCenter";

    /**
     * 处理多进程数据
     */
    private static final String MultiProcessCenterProcess = "com.growingio.multiprocess.event";

    /**
     * Keyed by getMethodId, so it holds the reflective rebuild method once it has been found. A
     * concurrent map is used because lookups also arrive from binder callback threads.
     */
    private static final Map<String,Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * Name of the single-String-argument method used by reflection to turn a serialized string
     * back into an event object.
     */
    private final String  ObjectMethodName = "getObjectFromJSONString";

    /**
     * Stays null until onServiceConnected assigns it; each remote-facing method checks for null
     * before using it.
     */
    IMultiProcessEventManager  multiProcessEventManager;

    /**
     * Static and shared. The constructor fills it, and addDefaultInfoIndex can append more; init
     * copies its contents onto the bus once.
     */
    private static List<SubscriberInfoIndex> defaultSubscriberInfoIndexes = new ArrayList<>();

    private static List<Subscriber> staticSubscribers = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final EventCenter singleton = new EventCenter();
    }

    public static EventCenter getInstance() {
        return  SingletonHolder.singleton;
    }

    /**
     * Runs once, because only the holder calls it, so the seven generated indexes are added a
     * single time.
     */
    private EventCenter(){
        initDefaultInfoIndex();
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void registerFilter(EventFilter eventFilter) {
        EventBus.getDefault().registerFilter(eventFilter);
    }

    public void unregisterFilter(EventFilter eventFilter) {
        EventBus.getDefault().unRegisterFilter(eventFilter);
    }

    /**
     * The order of these adds is the order in which init later hands the indexes to the bus.
     */
    private static synchronized void initDefaultInfoIndex() {
        addDefaultInfoIndex(new VdsObservableAutoburry$GIOComponent());
        addDefaultInfoIndex(new VdsSubscriberDebugger$GIOComponent());
        addDefaultInfoIndex(new VdsSubscriberHeatmap$GIOComponent());
        addDefaultInfoIndex(new VdsBaseLibrary$GIOComponent());
        addDefaultInfoIndex(new VdsSubscriberData$GIOComponent());
        addDefaultInfoIndex(new VdsObservableStatus$GIOComponent());
        addDefaultInfoIndex(new VdsSubscriberCircle$GIOComponent());
    }

    /**
     * No duplicate check is made, so passing the same index twice adds it twice. Only indexes
     * added before init reaches the bus. Any exception from the add is swallowed.
     */
    public static synchronized void addDefaultInfoIndex(SubscriberInfoIndex index) {
        try {
            defaultSubscriberInfoIndexes.add(index);
        }catch (Exception e){
            return;
        }
    }

    /**
     * Returns the live static list, not a copy, so changes made by a caller affect what init will
     * add.
     */
    public List<SubscriberInfoIndex> getDefaultIndexs(){
        return defaultSubscriberInfoIndexes;
    }

    /**
     * Set true in onServiceConnected, even if registering the listener failed, and false again in
     * onServiceDisconnected.
     */
    boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Clears the local method cache first, then asks the remote side to drop its sticky events. A
     * remote failure there is ignored.
     */
    public void clearCaches(){
        METHOD_CACHE.clear();
        if(multiProcessEventManager != null) {
            try {
                multiProcessEventManager.clearMultiProcessStickEvent();
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * The default bus is installed before getDefault is used, and the indexes are added before the
     * first register call. Binding comes last and completes asynchronously, so remote features are
     * unavailable right after init returns.
     */
    public void init(Application application){
        EventBus.builder().installDefaultEventBus();
        for(SubscriberInfoIndex index: defaultSubscriberInfoIndexes){
            EventBus.getDefault().addSubscriberInfoIndex(index);
        }
        EventBus.getDefault().register(new StaticSubscriberCenter());
        bindService(application);
    }

    /**
     * Returns null when no manager is bound, when the remote call fails, or when the stored event
     * cannot be rebuilt.
     */
    public MultiProcessSerializeEvent getStickEvent(String  name){
        if(multiProcessEventManager == null){
            return null;
        }
        try {
            MultiProcessEvent event = multiProcessEventManager.getStickEvent(name);
            MultiProcessSerializeEvent multiProcessSerializeEvent = (MultiProcessSerializeEvent)getSerializeEventFromMultiEvent(event);
            return multiProcessSerializeEvent;
        }catch (RemoteException e){
            Log.e(TAG,"getStickEvent:"+e.toString());
        }
        return null;
    }

    /**
     * Never returns null. On a remote error it returns whatever was gathered so far, and events
     * that fail to rebuild are skipped.
     */
    public List<MultiProcessSerializeEvent> getInheritanceStickEvent(String  className){
        CopyOnWriteArrayList<MultiProcessSerializeEvent> multiProcessSerializeEvents = new CopyOnWriteArrayList<>();
        if(multiProcessEventManager == null){
            return multiProcessSerializeEvents;
        }
        try {
            List<MultiProcessEvent> events = multiProcessEventManager.getInheritanceStickEvent(className);
            for(MultiProcessEvent event:events) {
                MultiProcessSerializeEvent multiProcessSerializeEvent = (MultiProcessSerializeEvent) getSerializeEventFromMultiEvent(event);
                if(multiProcessSerializeEvent != null){
                    multiProcessSerializeEvents.add(multiProcessSerializeEvent);
                }
            }
        }catch (RemoteException e){
            Log.e(TAG,"getInheritanceStickEvent:"+e.toString());
        }
        return multiProcessSerializeEvents;
    }

    /**
     * The event is marked as sent before it crosses to the manager. Returns false when no manager
     * is bound or the remote call throws.
     */
    public boolean multiProcessEventPost(MultiProcessEvent event){
        if(multiProcessEventManager == null){
            return false;
        }
        try {
            Log.e(TAG,"multiProcessEventPost："+"发布异步进程消息："+event.isSendToCenter+"  obj:"+event.getObjectStr());
            event.markedSend();
            multiProcessEventManager.post(event);
        }catch (RemoteException e){
            Log.e(TAG, "multiProcessEventPost:" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Same flow as multiProcessEventPost, but the manager keeps the event as sticky.
     */
    public boolean multiProcessEventPostSticky(MultiProcessEvent event){
        if(multiProcessEventManager == null){
            return false;
        }
        try {
            Log.e(TAG,"multiProcessEventPostSticky："+"发布异步进程消息："+event.isSendToCenter+"  obj:"+event.getObjectStr());
            event.markedSend();
            multiProcessEventManager.postSticky(event);
        }catch (RemoteException e){
            Log.e(TAG, "multiProcessEventPostSticky:" + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Receives events from the manager, rebuilds each one locally and reposts it on the default
     * bus. Sticky events are reposted as sticky, and events that fail to rebuild are dropped.
     */
    MultiProcessListener multiProcessListener = new MultiProcessListener.Stub() {

        @Override
        public void onPost(MultiProcessEvent event) throws RemoteException {
            Log.e(TAG,"onPost："+"得到异步进程消息："+event.isSendToCenter+"  obj:"+event.getObjectStr());
            Object obj = EventCenter.this.getSerializeEventFromMultiEvent(event);
            if(obj != null){
                EventBus.getDefault().post(obj);
            }
        }

        @Override
        public void onPostSticky(MultiProcessEvent event) throws RemoteException {
            Log.e(TAG,"onPostSticky："+"得到异步进程消息："+event.isSendToCenter+"   obj:"+event.getObjectStr());
            Object obj = EventCenter.this.getSerializeEventFromMultiEvent(event);
            if(obj != null){
                EventBus.getDefault().postSticky(obj);
            }
        }
    };

    /**
     * Only logs the death. Neither isConnected nor the manager reference is changed here.
     */
    IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            Log.e(TAG,"binderDied");
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG,"onServiceConnected");
            // Wraps the raw binder in the generated proxy, so later calls go across processes and
            // can throw RemoteException.
            multiProcessEventManager = IMultiProcessEventManager.Stub.asInterface(iBinder);
            try {
                multiProcessEventManager.registerListener(multiProcessListener);
                iBinder.linkToDeath(mDeathRecipient, 0);
            }catch (RemoteException e){
                Log.e(TAG,"RemoteException:"+e.toString());
            }
            isConnected = true;
            // Called only after the connection flag is set, so the bus can run its poster once the
            // remote side is reachable.
            EventBus.getDefault().runRegisterPoster();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG,"onServiceConnected");
            isConnected = false;
        }
    };

    private void bindService(Application application) {
        Log.e(TAG,"bindService");
        Intent intent = new Intent(application, MultiProcessEventService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        application.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tries the /proc lookup first and falls back to ActivityManager when that gives null or an
     * empty string. Returns true only for an exact match with MultiProcessCenterProcess.
     */
    private boolean isServiceProcess(Application application) {
        String processName = getCurrentProcessName();
        if(TextUtils.isEmpty(processName)) {
            processName = getCurrentProcessName(application);
        }
        if(MultiProcessCenterProcess.equals(processName)) return true;
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/"+pid+"/cmdline"))))) {
            processName = reader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Scans the running app processes for this pid. If none matches, the result stays "", and if
     * several match, the last one wins.
     */
    private String getCurrentProcessName(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Instantiates the named class through its no-argument constructor, then invokes
     * getObjectFromJSONString, found on MultiProcessSerializeEvent, on that instance with the
     * stored string. The method's return value, not the temporary instance, is the result. The
     * four caught reflection failures are logged and give null.
     */
    final Object getSerializeEventFromMultiEvent(MultiProcessEvent event){
        String str = event.getObjectStr();
        Object obj = null;
        try {
            Class<?> clazz = Class.forName(event.getObjClassName());
            Object tmpObj = clazz.newInstance();
            String serializeEventName = MultiProcessSerializeEvent.class.getName();
            Method method = getObjectMethod(serializeEventName,ObjectMethodName);
            if(method != null) {
                obj = method.invoke(tmpObj, str);
            }
        }catch (ClassNotFoundException e){
            Log.e(TAG,"onPost:恢复事件:ClassNotFoundException:"+e.toString());
        }catch (InstantiationException e){
            Log.e(TAG,"onPost:恢复事件:InstantiationException:"+e.toString());
        }catch (IllegalAccessException e){
            Log.e(TAG,"onPost:恢复事件:IllegalAccessException:"+e.toString());
        }catch (InvocationTargetException e){
            Log.e(TAG,"onPost:恢复事件:InvocationTargetException:"+e.toString());
        }
        return obj;
    }

    /**
     * The cache key uses methodName, while the lookup itself uses the ObjectMethodName field. In
     * this class both are passed the same value. getDeclaredMethod finds only methods declared on
     * that class itself. A failed lookup is not cached, so it is retried on every call.
     */
    private Method getObjectMethod(String className,String methodName){
        String key = getMethodId(className,methodName);
        Method method = METHOD_CACHE.get(key);
        if(method == null) {
            try {
                Class clazz = Class.forName(className);
                method = clazz.getDeclaredMethod(ObjectMethodName, String.class);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "onPost:恢复事件:ClassNotFoundException:" + e.toString());
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "onPost:恢复事件:NoSuchMethodException:" + e.toString());
            }
            if (method != null) {
                METHOD_CACHE.put(key,method);
            }
        }
        return method;
    }

    /**
     * For example, MultiProcessSerializeEvent's full name with getObjectFromJSONString gives
     * "com.growingio.eventcenter.MultiProcessSerializeEvent#:getObjectFromJSONString".
     */
    private String getMethodId(String className,String methodName){
        return className+"#:"+methodName;
    }

}
