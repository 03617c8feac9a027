package com.github.kr328.clash.app.util;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

final class Task {
    private final Job job;
    private final MutableStateFlow state;

    public Task(JobImpl job, Object initial) {
        this.job = job;
        // The state starts as Initialize holding the initial value; the flow is created per task
        // and never replaced.
        this.state = StateFlowKt.MutableStateFlow(new TaskState$Initialize(initial));
    }

    public final Job getJob() {
        return this.job;
    }

    public final MutableStateFlow getState() {
        return this.state;
    }
}
