// Stand-in for the GDT (com.qq.e) SDK class com.qq.e.ads.cfg.VideoOption, written for this project.
package com.qq.e.ads.cfg;

/** Video playing options of a native ad, made with {@link Builder}. */
public class VideoOption {

    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
