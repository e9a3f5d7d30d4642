// Stand-in for the Toutiao/Pangle SDK class com.bytedance.sdk.openadsdk.AdSlot, written for this project.
package com.bytedance.sdk.openadsdk;

/** What a request asks for, made with {@link Builder}. */
public class AdSlot {

    final String codeId;
    final int adCount;
    final float expressWidth;
    final float expressHeight;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** How many ads to answer with; below 1 counts as 1. */
        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, adCount);
            return this;
        }

        /** Size in dp of template (express) ad views; reported back when they render. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        /** Image size the app can show; the stand-in's ads carry no images. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Whether deep links may open apps; the stand-in's ads have none. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
