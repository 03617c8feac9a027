package com.github.kr328.clash.app.pref;

import java.util.Arrays;
import java.util.List;

public abstract class PropertiesImplKt {
    public static final List availableLaunchModes() {
      // Returns a new fixed-size list on each call, with Basic first.
      return Arrays.asList(new LaunchMode[] { LaunchMode.Basic, LaunchMode.RunAs });
   }

}
