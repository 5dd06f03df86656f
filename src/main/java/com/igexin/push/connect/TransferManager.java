/*
 * Keeps the list of transfer server addresses for one push channel, plus one connectivity checker
 * per address, and falls back to the SDK's default URL list whenever the cached data is missing or
 * unusable. The constructor reads two persisted JSON strings. The first is an address array, used
 * only while its timestamp is within EXPIRY and every URL in it is also a default URL. The second
 * holds counters and a strategy, which go into the shared TransferState. entryMap (guarded by
 * entryLock) and transferMap (guarded by transferLock) are rebuilt by the load, reload and reset
 * methods. startAll runs the checks on a lazily created pool, and scheduleSave, persist and
 * saveSettings write the data back through ConfigStore, keyed by whether the subclass reports the
 * primary channel.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.codec.UrlParser;
import com.igexin.log.BaseWorker;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.PushController;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.store2.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TransferManager {
  /**
   * Log prefix built once from a decoded string and the class name; the log calls in this class
   * start with it, except the one in activateFallback.
   */
  private static final String logTag = StringDecoder.decode(
          "").intern() + TransferManager.class.getName();

  /**
   * Created lazily by scheduleSave on its own HandlerThread and reused for every later save; null
   * until the first save is scheduled.
   */
  private Handler handler;
  /**
   * Address name to checker, guarded by entryLock. Insertion order matters: reloadTransfers
   * removes entries from the front and reuses the rest by position.
   */
  public final Map<String, ConnectChecker> entryMap = new LinkedHashMap<>();
  /**
   * Addresses parsed from the cache, keyed by name, so a later element with the same name replaces
   * an earlier one.
   */
  public final Map<String, ServerAddress> transferMap = new HashMap<>();
  private final Object transferLock = new Object();
  private final Object entryLock = new Object();
  public TransferState state = new TransferState();
  public final AddressGroup addressGroup = new AddressGroup();
  /**
   * Sorts by ascending cost; for example, costs 120 and 80 give 40, so the first entry sorts after
   * the second.
   */
  private final Comparator<Map.Entry<String, ServerAddress>> serverOrder =
          new Comparator<Map.Entry<String, ServerAddress>>() {
            @Override
            public final int compare(Map.Entry<String, ServerAddress> first,
                                     Map.Entry<String, ServerAddress> second) {
              return (int) (first.getValue().getCost() - second.getValue().getCost());
            }
          };
  /**
   * Milliseconds of the last refresh or persist. loadDefaults sets it to 0, so a later expiry
   * check sees a very large elapsed time.
   */
  public long lastUpdateTime;

  public TransferManager(String xfrJson, String settingsJson) {
    // With a single transfer address configured, both the cached list and the saved settings are
    // skipped, because this return comes before the settings block.
    if (!SDKUrlConfig.hasMultipleXfr()) {
      loadDefaults();
      return;
    }
    JSONObject jo = null;
    if (TextUtils.isEmpty(xfrJson)) {
      loadDefaults();
    } else {
      try {
        // A parse failure leaves jo null, which routes to loadDefaults below.
        jo = new JSONObject(xfrJson);
      } catch (JSONException e) {
      }
      if (jo == null || jo.length() == 0) {
        loadDefaults();
      } else {
        String key = StringDecoder.decode("").intern();
        if (jo.has(key)) {
          try {
            lastUpdateTime = jo.getLong(key);
          } catch (JSONException e) {
          }
        }
        // Math.abs treats a stored timestamp in the future the same as one in the past; the cache
        // counts only while that distance is under EXPIRY.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) < ConnectConfig.EXPIRY) {
          key = StringDecoder.decode("").intern();
          JSONArray xfrArray = null;
          if (jo.has(key)) {
            try {
              xfrArray = jo.getJSONArray(key);
            } catch (JSONException e) {
            }
          }
          if (xfrArray == null || xfrArray.length() == 0) {
            loadDefaults();
          } else {
            List<String> xfrUrls = parseUrlList(xfrArray);
            if (!xfrUrls.isEmpty()) {
              List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
              List<String> intersection = new ArrayList<>(defaultUrls);
              // retainAll keeps only the defaults that also appear in the cache, so the sizes
              // match only when each cached URL is a default. Example: defaults [a,b,c] and cache
              // [a,b] give [a,b], 2 == 2, so the cache is applied; cache [a,d] gives [a], 1 != 2,
              // so defaults are loaded.
              intersection.retainAll(xfrUrls);
              if (intersection.size() == xfrUrls.size()) {
                BaseWorker.log(logTag + StringDecoder.decode("").intern());
                applyTransfers(xfrArray);
              } else {
                BaseWorker.log(logTag + StringDecoder.decode("").intern());
                intersection.clear();
                defaultUrls.clear();
                xfrUrls.clear();
                loadDefaults();
              }
            } else {
              loadDefaults();
            }
          }
        } else {
          loadDefaults();
        }
      }
    }
    // Settings are read whether the addresses came from the cache or from defaults. A key that is
    // absent or of the wrong type leaves the matching TransferState field unchanged.
    if (TextUtils.isEmpty(settingsJson)) {
      return;
    }
    jo = null;
    try {
      jo = new JSONObject(settingsJson);
    } catch (JSONException e) {
    }
    if (jo == null || jo.length() == 0) {
      return;
    }
    String key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.successCount = jo.getInt(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.lastSuccess = jo.getLong(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.lastFailure = jo.getLong(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.strategy = TransferState.Strategy.fromCode(jo.getInt(key));
        // Restoring FALLBACK also raises the forced flag, so the saved strategy is kept in effect
        // rather than just recorded.
        if (state.strategy == TransferState.Strategy.FALLBACK) {
          state.forced.set(true);
        }
      } catch (JSONException e) {
      }
    }
  }

  /**
   * Returns null when the name key is absent, which makes applyTransfers rebuild the address from
   * a URL through createTransfer. Every other key is optional and keeps the ServerAddress default
   * when missing.
   */
  private static ServerAddress parseTransfer(JSONObject jsonObject) throws JSONException {
    String key = StringDecoder.decode("").intern();
    if (!jsonObject.has(key))
      return null;
    ServerAddress server = new ServerAddress();
    server.setName(jsonObject.getString(key));
    key = StringDecoder.decode("").intern();
    if (jsonObject.has(key))
      server.port = jsonObject.getInt(key);
    key = StringDecoder.decode("").intern();
    if (jsonObject.has(key))
      server.address = jsonObject.getString(key);
    key = StringDecoder.decode("").intern();
    if (jsonObject.has(key))
      server.timeout = jsonObject.getLong(key);
    key = StringDecoder.decode("").intern();
    if (jsonObject.has(key))
      server.timestamp = jsonObject.getLong(key);
    key = StringDecoder.decode("").intern();
    if (jsonObject.has(key))
      server.usable = jsonObject.getBoolean(key);
    return server;
  }

  /**
   * Reads one URL per element, but the first element that is not an object or lacks the key ends
   * the loop. The URLs read so far are returned, so the subset check then runs on a shortened
   * list.
   */
  private static List<String> parseUrlList(JSONArray jsonArray) {
    List<String> list = new ArrayList<>();
    try {
      for (int i = 0; i < jsonArray.length(); i++) {
        String url = jsonArray.getJSONObject(i).getString(StringDecoder.decode("").intern());
        list.add(url);
      }
    } catch (Exception e) {
    }
    return list;
  }

  /**
   * lastUpdateTime is zeroed and a channel flag is stored only when the matching PushConfig flag
   * is non-null. Each default URL becomes an address whose port is the third part parsed from the
   * URL.
   */
  private void loadDefaults() {
    lastUpdateTime = 0L;
    String key = StringDecoder.decode("").intern();
    if (isPrimary()) {
      if (PushConfig.primaryFlag != null) {
        ConfigStore.getInstance().setExtra(key, true);
      }
    } else if (PushConfig.secondaryFlag != null) {
      ConfigStore.getInstance().setExtra(key, false);
    }
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    List<ServerAddress> servers = new ArrayList<>();
    for (String url : defaultUrls) {
      // A non-numeric port part makes Integer.parseInt throw NumberFormatException, and nothing
      // here catches it.
      ServerAddress server = new ServerAddress(url, Integer.parseInt(UrlParser.parse(url)[2]));
      // Checkers are created only when there are several defaults, so a single default address is
      // applied to state without a connectivity checker.
      if (defaultUrls.size() > 1) {
        addEntry(server);
      }
      servers.add(server);
    }
    state.apply(servers);
    defaultUrls.clear();
  }

  private static List<String> getDefaultList() {
    return SDKUrlConfig.getDefaultXfrList();
  }

  /**
   * On the secondary channel the checker starts with connecting set to true. An address whose name
   * is already in entryMap replaces the earlier checker under that name.
   */
  private void addEntry(ServerAddress server) {
    ConnectChecker checker = new ConnectChecker();
    checker.connecting = getChannelType() == ConnectConfig.ChannelKind.SECONDARY;
    checker.setListener(getStrategy());
    checker.info = server;
    synchronized (entryLock) {
      entryMap.put(server.getName(), checker);
    }
  }

  /**
   * Repeats the constructor's address validation using early returns: it checks for missing JSON,
   * a stale timestamp, an empty array, unparseable URLs and URLs outside the default list, and
   * each case ends in loadDefaults.
   */
  private void restoreFromJson(String xfrJson) {
    if (TextUtils.isEmpty(xfrJson)) {
      loadDefaults();
      return;
    }
    JSONArray xfrArray = null;
    JSONObject jo = null;
    try {
      jo = new JSONObject(xfrJson);
    } catch (JSONException e) {
    }
    if (jo == null || jo.length() == 0) {
      loadDefaults();
      return;
    }
    String key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        lastUpdateTime = jo.getLong(key);
      } catch (JSONException e) {
      }
    }
    if (Math.abs(System.currentTimeMillis() - lastUpdateTime) >= ConnectConfig.EXPIRY) {
      loadDefaults();
      return;
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        xfrArray = jo.getJSONArray(key);
      } catch (JSONException e) {
      }
    }
    if (xfrArray == null || xfrArray.length() == 0) {
      loadDefaults();
      return;
    }
    List<String> xfrUrls = parseUrlList(xfrArray);
    if (xfrUrls.isEmpty()) {
      loadDefaults();
      return;
    }
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    List<String> intersection = new ArrayList<>(defaultUrls);
    intersection.retainAll(xfrUrls);
    if (intersection.size() == xfrUrls.size()) {
      BaseWorker.log(logTag + StringDecoder.decode("").intern());
      applyTransfers(xfrArray);
    } else {
      BaseWorker.log(logTag + StringDecoder.decode("").intern());
      intersection.clear();
      defaultUrls.clear();
      xfrUrls.clear();
      loadDefaults();
    }
  }

  /**
   * Only fully parsed elements go into transferMap; elements rebuilt through createTransfer get a
   * checker but are not recorded there. If createTransfer throws, transferMap is emptied and
   * defaults are loaded instead. Any other exception is logged and skips state.apply, leaving the
   * checkers added so far in entryMap.
   */
  private void applyTransfers(JSONArray jsonArray) {
    String keyAvailable = StringDecoder.decode("").intern();
    String keyTimestamp = StringDecoder.decode("").intern();
    String keyTimeout = StringDecoder.decode("").intern();
    String keyAddress = StringDecoder.decode("").intern();
    String keyPort = StringDecoder.decode("").intern();
    String logParsePrefix = StringDecoder.decode("").intern();
    String keyName = StringDecoder.decode("").intern();
    List<ServerAddress> servers = new ArrayList<>();
    try {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject item = jsonArray.getJSONObject(i);
        ServerAddress server = parseTransfer(item);
        if (server != null) {
          transferMap.put(server.getName(), server);
        } else {
          try {
            server = createTransfer(item.getString(keyName));
          } catch (Exception parseEx) {
            BaseWorker.log(logTag + logParsePrefix + parseEx.toString());
            transferMap.clear();
            loadDefaults();
            return;
          }
        }
        if (server != null) {
          addEntry(server);
          servers.add(server);
        }
      }
      // state.apply runs only after every element is processed, so state sees the whole list at
      // once.
      state.apply(servers);
    } catch (Exception e) {
      BaseWorker.log(logTag + logParsePrefix + e.toString());
    }
  }

  /**
   * Reads the same four settings fields as the constructor, with the same rule that absent or
   * mistyped keys change nothing.
   */
  private void applyConfig(String settingsJson) {
    if (TextUtils.isEmpty(settingsJson)) {
      return;
    }
    JSONObject jo = null;
    try {
      jo = new JSONObject(settingsJson);
    } catch (JSONException e) {
    }
    if (jo == null || jo.length() == 0) {
      return;
    }
    String key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.successCount = jo.getInt(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.lastSuccess = jo.getLong(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.lastFailure = jo.getLong(key);
      } catch (JSONException e) {
      }
    }
    key = StringDecoder.decode("").intern();
    if (jo.has(key)) {
      try {
        state.strategy = TransferState.Strategy.fromCode(jo.getInt(key));
        if (state.strategy == TransferState.Strategy.FALLBACK) {
          state.forced.set(true);
        }
      } catch (JSONException e) {
      }
    }
  }

  /**
   * The raw URL becomes the name and the third parsed part the port. All other fields keep their
   * defaults, and a non-numeric port throws.
   */
  private static ServerAddress createTransfer(String url) {
    ServerAddress server = new ServerAddress();
    String[] parts = UrlParser.parse(url);
    server.setName(url);
    server.port = Integer.parseInt(parts[2]);
    return server;
  }

  /**
   * Writes the same decoded key under both channel flags, true and then false, matching how the
   * rest of this class picks the store by isPrimary.
   */
  public static void resetCache() {
    ConfigStore store = ConfigStore.getInstance();
    String key = StringDecoder.decode("").intern();
    store.setExtra(key, true);
    ConfigStore.getInstance().setExtra(key, false);
  }

  public static String getTag() {
    return logTag;
  }

  private void clearTransfers() {
    synchronized (transferLock) {
      transferMap.clear();
    }
  }

  /**
   * Expired once elapsed reaches 2 * EXPIRY - 3600. Otherwise the first caller schedules
   * HeartbeatTask for the remaining |EXPIRY - elapsed| ms; the getAndSet means later callers do
   * not reschedule. Example: EXPIRY 600000 and elapsed 200000 give a delay of 400000; elapsed
   * 900000 is still below 1196400 and gives a delay of 300000.
   */
  private boolean isExpired() {
    long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
    long expiry = ConnectConfig.EXPIRY;
    if (elapsed >= 2L * expiry - 3600L) {
      BaseWorker.log(logTag + StringDecoder.decode("").intern() + expiry / 1000L
              + StringDecoder.decode("").intern());
      HeartbeatTask.running.set(true);
      return true;
    }
    if (!HeartbeatTask.running.getAndSet(true)) {
      long delay = Math.abs(expiry - elapsed);
      HeartbeatTask.getInstance().schedule(delay, TimeUnit.MILLISECONDS);
      BaseWorker.log(logTag + StringDecoder.decode("").intern() + delay);
    }
    return false;
  }

  private boolean isPrimary() {
    return getChannelType() == ConnectConfig.ChannelKind.PRIMARY;
  }

  /**
   * Linear scan under entryLock that matches keys with equals; an unknown or null url returns
   * null.
   */
  public final ConnectChecker getEntry(String url) {
    synchronized (entryLock) {
      for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
        if (entry.getKey().equals(url)) {
          return entry.getValue();
        }
      }
      return null;
    }
  }

  /**
   * After adding, the server list in state is resorted by cost and its revision reset under
   * serversLock, so readers of state see the updated ordering.
   */
  public final void addTransfer(ServerAddress server) {
    synchronized (transferLock) {
      transferMap.put(server.getName(), server);
    }
    TransferState st = state;
    synchronized (st.serversLock) {
      st.revision = 0;
      Collections.sort(st.servers, st.costOrder);
    }
  }

  public abstract int getChannelType();

  public abstract ConnectListener getStrategy();

  /**
   * Uses the same expiry rule as isExpired. When expired, startAll restamps lastUpdateTime, so
   * calls made soon afterwards return early without re-running checks.
   */
  public final void refreshIfExpired() {
    long elapsed = Math.abs(System.currentTimeMillis() - lastUpdateTime);
    long expiry = ConnectConfig.EXPIRY;
    boolean expired;
    if (elapsed >= 2L * expiry - 3600L) {
      BaseWorker.log(logTag + StringDecoder.decode("").intern() + expiry / 1000L
              + StringDecoder.decode("").intern());
      HeartbeatTask.running.set(true);
      expired = true;
    } else if (!HeartbeatTask.running.getAndSet(true)) {
      long delay = Math.abs(expiry - elapsed);
      HeartbeatTask.getInstance().schedule(delay, TimeUnit.MILLISECONDS);
      BaseWorker.log(logTag + StringDecoder.decode("").intern() + delay);
      expired = false;
    } else {
      expired = false;
    }
    if (!expired) {
      BaseWorker.log(logTag + StringDecoder.decode("").intern());
      return;
    }
    BaseWorker.log(logTag + StringDecoder.decode("").intern());
    startAll();
  }

  public final void resetEntries() {
    synchronized (entryLock) {
      for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
        // The listener is cleared before report, and checkers stay detached until startAll sets
        // the strategy again.
        entry.getValue().setListener(null);
        entry.getValue().report();
      }
    }
  }

  /**
   * Example: with 3 old checkers and 2 defaults, the first checker is stopped and removed, and the
   * other two are reused in order for the new addresses. With 2 old checkers and 3 defaults, both
   * are reused and a new one is created for the third.
   */
  public final void reloadTransfers() {
    resetEntries();
    clearTransfers();
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    synchronized (entryLock) {
      int oldSize = entryMap.size();
      int newSize = defaultUrls.size();
      if (newSize < oldSize) {
        int excess = oldSize - defaultUrls.size();
        Iterator<Map.Entry<String, ConnectChecker>> it = entryMap.entrySet().iterator();
        int removed = 0;
        while (it.hasNext() && removed < excess) {
          it.next().getValue().stop();
          it.remove();
          removed++;
        }
      }
      // Values are copied before clearing so checkers can be reassigned by index. Since oldSize
      // was taken before trimming, the i < oldSize test holds for each index below the new size
      // whenever entries were trimmed.
      List<ConnectChecker> oldCheckers = new ArrayList<>(entryMap.values());
      entryMap.clear();
      List<ServerAddress> servers = new ArrayList<>();
      for (int i = 0; i < defaultUrls.size(); i++) {
        ServerAddress server = new ServerAddress();
        String[] parts = UrlParser.parse(defaultUrls.get(i));
        server.setName(defaultUrls.get(i));
        server.port = Integer.parseInt(parts[2]);
        if (i < oldSize) {
          ConnectChecker checker = oldCheckers.get(i);
          checker.info = server;
          entryMap.put(server.getName(), checker);
        } else {
          // addEntry locks entryLock again, which does not block because Java monitors are
          // reentrant for the holding thread.
          addEntry(server);
        }
        servers.add(server);
      }
      state.apply(servers);
    }
  }

  /**
   * Stops and drops every checker, then applies only the first default URL with no checker. An
   * empty default list throws IndexOutOfBoundsException at get(0).
   */
  public final void resetToDefault() {
    resetEntries();
    clearTransfers();
    List<String> defaultUrls = SDKUrlConfig.getDefaultXfrList();
    synchronized (entryLock) {
      for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
        entry.getValue().stop();
      }
      entryMap.clear();
      List<ServerAddress> servers = new ArrayList<>();
      ServerAddress server = new ServerAddress();
      String[] parts = UrlParser.parse(defaultUrls.get(0));
      server.setName(defaultUrls.get(0));
      server.port = Integer.parseInt(parts[2]);
      servers.add(server);
      state.apply(servers);
      servers.clear();
    }
  }

  public final void startAll() {
    // Stamping the time first makes refreshIfExpired treat the list as fresh while the checks run.
    lastUpdateTime = System.currentTimeMillis();
    synchronized (entryLock) {
      for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
        entry.getValue().setListener(getStrategy());
        if (entry.getValue().info != null) {
          // Clears the address's previous results before a new check is submitted.
          entry.getValue().info.clear();
        }
        final ConnectChecker checker = entry.getValue();
        // the check task pool is shared by all checkers and created lazily
        synchronized (ConnectListener.class) {
          // The listener can only be null here if getStrategy returned null, and such checkers get
          // no task.
          if (checker.listener != null) {
            if (ConnectChecker.executor == null) {
              // With core size 0, threads are created on demand and exit after 60 s idle. The
              // SynchronousQueue holds nothing, so a submit made while 12 checks are already
              // running is rejected with RejectedExecutionException.
              ConnectChecker.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS,
                      new SynchronousQueue<Runnable>());
            }
            checker.future = ConnectChecker.executor.submit(new Runnable() {
              @Override
              public void run() {
                checker.runCheck();
              }
            });
          }
        }
      }
    }
  }

  /**
   * Writes the timestamp and the JSON of each checker's address, skipping null results. An
   * exception partway through keeps whatever was already put, and the data is saved only if root
   * is non-empty.
   */
  public final synchronized void persist() {
    lastUpdateTime = System.currentTimeMillis();
    JSONObject root = new JSONObject();
    JSONArray array = new JSONArray();
    synchronized (entryLock) {
      try {
        root.put(StringDecoder.decode("").intern(), lastUpdateTime);
        root.put(StringDecoder.decode("").intern(), array);
        for (Map.Entry<String, ConnectChecker> entry : entryMap.entrySet()) {
          JSONObject item = entry.getValue().info.toJson();
          if (item != null) {
            array.put(item);
          }
        }
      } catch (Exception ignored) {
      }
    }
    if (root.length() > 0) {
      if (isPrimary()) {
        ConfigStore.getInstance().setExtra(root.toString(), true);
      } else {
        ConfigStore.getInstance().setExtra(root.toString(), false);
      }
    }
  }

  public final synchronized void activateFallback() {
    TransferState st = state;
    TransferState.Strategy before = st.strategy;
    BaseWorker.log(TransferState.logTag + StringDecoder.decode("").intern() + st.strategy);
    // Acts only when the current strategy is FALLBACK: it switches to PRIMARY, resets the client
    // session and restarts the push controller.
    if (st.strategy == TransferState.Strategy.FALLBACK) {
      st.setStrategy(TransferState.Strategy.PRIMARY);
      ClientSession.instance.reset();
      PushController.restart(true);
    }
  }

  /**
   * Debounces saves: pending callbacks with the same token are removed before persist is posted
   * for 5 s later, so repeated calls within that window result in one write.
   */
  public final void scheduleSave() {
    // The class lock ensures concurrent first calls on this instance create a single
    // HandlerThread.
    synchronized (TransferManager.class) {
      if (handler == null) {
        HandlerThread thread = new HandlerThread(StringDecoder.decode("").intern());
        thread.start();
        handler = new Handler(thread.getLooper());
      }
    }
    handler.removeCallbacksAndMessages(StringDecoder.decode("").intern());
    handler.postAtTime(new Runnable() {
      @Override
      public final void run() {
        TransferManager.getTag();
        try {
          // Any Throwable from persist is caught, so the looper thread survives and later saves
          // still run.
          TransferManager.this.persist();
        } catch (Throwable ignored) {
        }
      }
    }, StringDecoder.decode("").intern(), SystemClock.uptimeMillis() + 5000L);
  }

  /**
   * Writes the four fields that the constructor and applyConfig read back, storing the strategy as
   * its numeric code, and selects the store by channel as persist does.
   */
  public final synchronized void saveSettings() {
    JSONObject root = new JSONObject();
    try {
      root.put(StringDecoder.decode("").intern(), state.successCount);
      root.put(StringDecoder.decode("").intern(), state.lastSuccess);
      root.put(StringDecoder.decode("").intern(), state.lastFailure);
      root.put(StringDecoder.decode("").intern(), state.strategy.code);
    } catch (Exception ignored) {
    }
    if (root.length() > 0) {
      if (isPrimary()) {
        ConfigStore.getInstance().setAlias(root.toString(), true);
      } else {
        ConfigStore.getInstance().setAlias(root.toString(), false);
      }
    }
  }
}
