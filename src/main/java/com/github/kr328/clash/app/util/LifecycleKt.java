package com.github.kr328.clash.app.util;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.StateFlow;

public abstract class LifecycleKt {
    /**
     * Seeds the state with the flow's current value, so the first composition has data before any
     * collection delivers a newer one.
     */
    public static final MutableState collectAsStateOnVisible(StateFlow flow, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(1535843599);
        composerImpl.sourceInformation("C(collectAsStateOnVisible)");
        MutableState it = LifecycleImplKt.collectAsStateOnVisible(flow, flow.getValue(), composerImpl, 520);
        composerImpl.endReplaceableGroup();
        return it;
    }
}
