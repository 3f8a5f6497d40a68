// Stand-in for the host app's UT event: a widget, its page and its args.
package com.garrimex.base.ut;

import java.util.LinkedHashMap;
import java.util.Map;

public class UTInfo {
    public final UTWidget widget;
    public UTPageInfo pageInfo;
    public final Map<String, String> args = new LinkedHashMap<>();

    public UTInfo(UTWidget widget) {
        this.widget = widget;
    }

    public void addArgs(String key, String value) {
        args.put(key, value);
    }
}
