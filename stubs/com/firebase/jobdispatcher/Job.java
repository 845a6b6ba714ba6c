// Stand-in for com.firebase.jobdispatcher.Job and its Builder (firebase-jobdispatcher, not served
// here): the description of a job that FirebaseJobDispatcher hands to android.app.job.JobScheduler.
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> service;
    final String tag;
    final int lifetime;
    final Trigger trigger;
    final RetryStrategy retryStrategy;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        lifetime = b.lifetime;
        trigger = b.trigger;
        retryStrategy = b.retryStrategy;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int lifetime;
        private Trigger trigger;
        private RetryStrategy retryStrategy;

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

        /** Jobs run once: the callers ask for no recurring one. */
        public Builder setRecurring(boolean recurring) {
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

        /** A job always replaces the pending one under its tag, as the callers ask. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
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
