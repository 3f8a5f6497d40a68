// Stand-in for the host app's play request.
package com.garrimex.base.play.portrait;

import com.garrimex.base.play.TDVideoInfo;

public class PlayRequest {
    public TDVideoInfo tdVideoInfo;
}
