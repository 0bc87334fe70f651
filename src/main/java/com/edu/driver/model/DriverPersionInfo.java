/*
 * Extends Result with a url string and a ContentEntity of personal contact fields. Every value is
 * a String with a plain setter and getter, and nothing is checked or converted.
 */
package com.edu.driver.model;

public class DriverPersionInfo extends Result {

    /**
     * Null until setContent is called.
     */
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

    /**
     * Each field is a String that is null until set; the setters store null and empty strings
     * exactly as given.
     */
    public static class ContentEntity {

        private String driverName;
        /**
         * tel and userPhone are separate fields, so setting one does not change the other.
         */
        private String tel;
        /**
         * Kept as a String, so any time it holds is never parsed or compared here.
         */
        private String userAppLogintime;
        private String userImage;
        private String userNick;
        private String userPhone;
        private String userQq;

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setUserAppLogintime(String userAppLogintime) {
            this.userAppLogintime = userAppLogintime;
        }

        public void setUserQq(String userQq) {
            this.userQq = userQq;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getTel() {
            return tel;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserAppLogintime() {
            return userAppLogintime;
        }

        public String getUserQq() {
            return userQq;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getDriverName() {
            return driverName;
        }
    }
}
