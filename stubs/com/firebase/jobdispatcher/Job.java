// Stand-in for com.firebase.jobdispatcher.Job and its Builder (firebase-jobdispatcher, not served
// here): the description of a job that FirebaseJobDispatcher hands to android.app.job.JobScheduler.
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final int lifetime;
    final Trigger trigger;
    final boolean replaceCurrent;
    final RetryStrategy retryStrategy;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        recurring = b.recurring;
        lifetime = b.lifetime;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        retryStrategy = b.retryStrategy;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private int lifetime;
        private Trigger trigger = Trigger.executionWindow(0, 0);
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_LINEAR;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
