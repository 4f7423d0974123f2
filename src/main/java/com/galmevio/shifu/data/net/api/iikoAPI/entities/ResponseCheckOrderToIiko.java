/*
 * Holds the parsed answer to an order check: a problem text, an integer result state, an optional
 * delivery restriction and an optional delivery service product. Every member is a private field
 * with a plain getter and setter and no validation, so object fields stay null and numbers stay
 * zero until a setter or a mapper fills them. The two nested static classes carry the restriction
 * details and the service product details, and they can be built without an outer instance.
 */
package com.galmevio.shifu.data.net.api.iikoAPI.entities;

public class ResponseCheckOrderToIiko {
    private DeliveryRestriction deliveryRestriction;
    private String problem;
    /**
     * Stays 0 when nothing sets it, which cannot be told apart from an explicit 0.
     */
    private int resultState;
    private DeliveryServiceProductInfo deliveryServiceProductInfo;

    public DeliveryRestriction getDeliveryRestriction() {
        return deliveryRestriction;
    }

    public void setDeliveryRestriction(DeliveryRestriction value) {
        this.deliveryRestriction = value;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String value) {
        this.problem = value;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int value) {
        this.resultState = value;
    }

    public DeliveryServiceProductInfo getDeliveryServiceProductInfo() {
        return deliveryServiceProductInfo;
    }

    public void setDeliveryServiceProductInfo(DeliveryServiceProductInfo value) {
        this.deliveryServiceProductInfo = value;
    }

    /**
     * Numeric limits such as minSum, weekMap, from, to and priority are kept as raw longs, with no
     * unit conversion or range check.
     */
    public static class DeliveryRestriction {
        private long minSum;
        private String deliveryTerminalId;
        private String organizationId;
        private String zone;
        private long weekMap;
        private long from;
        private long to;
        private long priority;
        private long deliveryDurationInMinutes;

        public long getMinSum() {
            return minSum;
        }

        public void setMinSum(long value) {
            this.minSum = value;
        }

        /**
         * The accessors for deliveryTerminalId and organizationId are spelled with ID while the
         * fields use Id, so a mapper working by field names and one working by accessor names see
         * different property names.
         */
        public String getDeliveryTerminalID() {
            return deliveryTerminalId;
        }

        public void setDeliveryTerminalID(String value) {
            this.deliveryTerminalId = value;
        }

        public String getOrganizationID() {
            return organizationId;
        }

        public void setOrganizationID(String value) {
            this.organizationId = value;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String value) {
            this.zone = value;
        }

        public long getWeekMap() {
            return weekMap;
        }

        public void setWeekMap(long value) {
            this.weekMap = value;
        }

        public long getFrom() {
            return from;
        }

        public void setFrom(long value) {
            this.from = value;
        }

        public long getTo() {
            return to;
        }

        public void setTo(long value) {
            this.to = value;
        }

        public long getPriority() {
            return priority;
        }

        public void setPriority(long value) {
            this.priority = value;
        }

        public long getDeliveryDurationInMinutes() {
            return deliveryDurationInMinutes;
        }

        public void setDeliveryDurationInMinutes(long value) {
            this.deliveryDurationInMinutes = value;
        }
    }

    public static class DeliveryServiceProductInfo {
        private String productId;
        private double productSum;
        private String productName;

        public String getProductId() {
            return productId;
        }

        /**
         * The setter is named setProductID while the getter is getProductId, so code that pairs
         * accessors by name will not treat them as one property.
         */
        public void setProductID(String value) {
            this.productId = value;
        }

        public double getProductSum() {
            return productSum;
        }

        public void setProductSum(double value) {
            this.productSum = value;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String value) {
            this.productName = value;
        }
    }

}
