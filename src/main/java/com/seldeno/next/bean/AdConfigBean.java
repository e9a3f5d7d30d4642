package com.seldeno.next.bean;

import java.util.List;

/**
 * A feed's ad configuration from the server: its ad places, each with the networks that fill it.
 */
public class AdConfigBean {
    private String name;
    private List<AdPlaceInfo> list;

    public String getName() {
        return name;
    }

    public List<AdPlaceInfo> getList() {
        return list;
    }

    /**
     * One ad place of a feed: which stub (kind of slot) it is, the 1-based feed position from which
     * it may appear, and whether it is closed (1).
     */
    public static class AdPlaceInfo {
        private String name;
        private int stub;
        private int index;
        private int isClosed;
        private List<AdSourceBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStub() {
            return stub;
        }

        public int getIndex() {
            return index;
        }

        public int getIsClosed() {
            return isClosed;
        }

        public List<AdSourceBean> getList() {
            return list;
        }
    }
}
