// Stand-in for the Baidu mobads SDK class com.baidu.mobad.feeds.RequestParameters, written for this project.
package com.baidu.mobad.feeds;

/** Options of a native request, made with {@link Builder}. */
public class RequestParameters {

    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        /** When to ask the user before an app download starts; the stand-in's ads download nothing. */
        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
