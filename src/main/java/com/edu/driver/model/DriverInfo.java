/*
 * Extends Result with a content object and a url string. ContentEntity groups one driver's vehicle
 * record with plain setters and getters and no checks. The list of car picture paths is stored and
 * returned as the same reference, so any change a caller makes to that list is seen through this
 * object.
 */
package com.edu.driver.model;

import java.util.List;

public class DriverInfo extends Result {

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
     * Fields not set keep their defaults: 0 for capacity and weight, and null for the strings and
     * for carPicPath.
     */
    public static class ContentEntity {

        /**
         * capacity and weight are ints, so they cannot hold fractions: a value such as 2.5 has to
         * be turned into a whole number before it is passed to the setter.
         */
        private int capacity;
        private String carNumber;
        /**
         * setCarPicPath keeps the caller's list rather than a copy, and getCarPicPath returns that
         * same list, so a null passed in comes back as null.
         */
        private List<String> carPicPath;
        private String catalog;
        private String certificatePath;
        private String driverLicence;
        private String driverName;
        /**
         * One String, not a list, so any structure inside it is left to whatever code writes and
         * reads it.
         */
        private String feeItemizations;
        private String memo;
        private String mobile;
        private int weight;

        public void setCarPicPath(List<String> carPicPath) {
            this.carPicPath = carPicPath;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setCertificatePath(String certificatePath) {
            this.certificatePath = certificatePath;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setFeeItemizations(String feeItemizations) {
            this.feeItemizations = feeItemizations;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public void setDriverLicence(String driverLicence) {
            this.driverLicence = driverLicence;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<String> getCarPicPath() {
            return carPicPath;
        }

        public int getWeight() {
            return weight;
        }

        public String getCertificatePath() {
            return certificatePath;
        }

        public String getMemo() {
            return memo;
        }

        public String getCatalog() {
            return catalog;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getFeeItemizations() {
            return feeItemizations;
        }

        public int getCapacity() {
            return capacity;
        }

        public String getDriverLicence() {
            return driverLicence;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
