// Stand-in for the host app's video info.
package com.garrimex.base.play;

public class TDVideoInfo {
    public String id;
}
