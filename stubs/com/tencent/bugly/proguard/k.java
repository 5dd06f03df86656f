// Stand-in for the crash-report SDK's minified request packet (outside code): the packet a report is sent in.
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

public class k {
    public Map<String, byte[]> buffers = new HashMap<>();
}
