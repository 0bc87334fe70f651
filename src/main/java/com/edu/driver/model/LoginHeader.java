/*
 * Carries one ContentEntity and a url beside the inherited Result fields; ContentEntity pairs
 * appRandCode with userId.
 */
package com.edu.driver.model;

public class LoginHeader extends Result{

    private ContentEntity content;
    private String url;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public static class ContentEntity {
        private String appRandCode;
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAppRandCode(String appRandCode) {
            this.appRandCode = appRandCode;
        }

        public String getUserId() {
            return userId;
        }

        public String getAppRandCode() {
            return appRandCode;
        }

        /**
         * Joins the two fields with a semicolon, appRandCode first: "r7" and "u42" give "r7;u42",
         * and a null field prints as "null".
         */
        @Override
        public String toString() {
            return appRandCode + ";" + userId;
        }
    }
}
