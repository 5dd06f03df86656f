/*
 * Builds a new mutable map holding a boxed response code and its message under two decoded keys; a
 * null message is stored as given.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
    public static Map<String, Object> buildParams(int responseCode, String responseMessage) {
        Map<String, Object> params = new HashMap();
        params.put(StringDecoder._se_v1("").intern(), responseCode);
        params.put(StringDecoder._se_v1("").intern(), responseMessage);
        return params;
    }
}
