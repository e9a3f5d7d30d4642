package com.seldeno.next.bean;

/**
 * The server time answer: {"detail": {"dt": "..."}}.
 */
public class FirstLinkTimeBean {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String dt;

        public String getDt() {
            return dt;
        }
    }
}
