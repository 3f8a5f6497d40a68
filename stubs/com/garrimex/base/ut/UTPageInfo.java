// Stand-in for the host app's UT page info: a page name and its args.
package com.garrimex.base.ut;

import java.util.LinkedHashMap;
import java.util.Map;

public class UTPageInfo {
    private static UTPageInfo current;

    public final String pageName;
    public final Map<String, String> args = new LinkedHashMap<>();

    UTPageInfo(String pageName) {
        this.pageName = pageName;
    }

    public void addArgs(String key, String value) {
        args.put(key, value);
    }

    public static void set(UTPageInfo info) {
        current = info;
    }
}
