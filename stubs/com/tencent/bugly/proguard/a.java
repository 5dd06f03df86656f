// Stand-in for the crash-report SDK's minified type-name helper (outside code): a writes a list of type
// names as one text, separated by commas.
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public class a {

    public static String a(ArrayList<String> types) {
        return String.join(",", types);
    }
}
