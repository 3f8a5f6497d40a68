// Stand-in for the host app's UT page info builder.
package com.garrimex.base.ut;

public class UTPageInfoBuilder {
    public enum PageType {
        PAGE_YC_WEBVIEW
    }

    public static UTPageInfo build(PageType type) {
        return new UTPageInfo(type.name());
    }
}
