/*
 * Fetches a remote configuration over HTTP and applies it. On a response, onResult Base64-decodes
 * and decrypts the body, queues the text to ConfigManager, parses it with ConfigParser and clears
 * the stored timeout value. It then queues the IDC JSON array held in the static idcConfig field
 * and sets the IDC URL parsed from it. Any failure, whether reported through onError or thrown
 * while applying, records the current time as the timeout value in ConfigStore.
 */
package com.igexin.push.core.download;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.crypto.DataCipher;
import com.igexin.log.BaseWorker;
import com.igexin.base.runtime.util.TaskManager;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigManager$7;
import com.igexin.push.config.ConfigManager$8;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.command.ConfigJsonUtil;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.http.HttpRequest;

import org.json.JSONArray;

public final class ConfigDownloadTask extends HttpRequest {
   public static final String EMPTY_STRING;
   /**
    * Static, so all instances share one array, and each constructor call replaces it for every
    * task.
    */
   public static JSONArray idcConfig;

   public ConfigDownloadTask(String url, JSONArray config) {
      super(url);
      idcConfig = config;
   }

   private static void setIdcConfig(JSONArray config) {
      idcConfig = config;
   }

   @Override
   public final void onError(Exception error) {
      ConfigStore.getInstance().setTimeoutValue(System.currentTimeMillis());
      BaseWorker.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(error.toString()).toString());
   }

   @Override
   public final void onResult(byte[] data) {
      if (data != null) {
         try {
            // Base64 decoding must come before DataCipher.decrypt; the resulting bytes become a
            // String in the platform default charset.
            byte[] decrypted = DataCipher.decrypt(Base64.decode(data, Base64.DEFAULT));
            String config = new String(decrypted);
            BaseWorker.log(StringDecoder._se_v1("").intern().concat(config));
            ConfigManager configManager = ConfigManager.getInstance();
            TaskManager.getInstance().addTask(new ConfigManager$8(configManager, config), true, false);
            ConfigParser.parse(config, true);
            // Zero replaces any failure timestamp, but only once parsing has not thrown.
            ConfigStore.getInstance().setTimeoutValue(0L);
            ConfigManager idcConfigManager = ConfigManager.getInstance();
            // Holds the array from the most recent constructor call; if it is null, this line
            // throws and the catch below records a failure.
            String idcJson = idcConfig.toString();
            TaskManager.getInstance().addTask(new ConfigManager$7(idcConfigManager, idcJson), true, false);
            SDKUrlConfig.setIdcConfigUrl(ConfigJsonUtil.parseIdcConfig(idcConfig));
         } catch (Exception e) {
            // Records the failure time, then rethrows so the caller still sees the exception.
            ConfigStore.getInstance().setTimeoutValue(System.currentTimeMillis());
            throw e;
         }

      }
   }

   @Override
   public final int getActionType() {
      return 0;
   }

   static {
      EMPTY_STRING = "";
   }
}
