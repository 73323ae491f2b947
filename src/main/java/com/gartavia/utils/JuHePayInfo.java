package com.gartavia.utils;

public class JuHePayInfo {
    private final String orderId, productName, productDesc, productPrice, productQuantity, roleId, serverId, productSets, callBackInfo;
    private String productId, juheOrderId;

    public JuHePayInfo(String orderID, String productID, String productName, String productDesc, String coinIAPPrice,
                       String productQuantity, String roleID, String serverID, String productSets, String callBackInfo) {
        this.orderId = orderID;
        this.productId = productID;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPrice = coinIAPPrice;
        this.productQuantity = productQuantity;
        this.roleId = roleID;
        this.serverId = serverID;
        this.productSets = productSets;
        this.callBackInfo = callBackInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductSets() {
        return productSets;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public String getJuHeOrderId() {
        return juheOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setJuHeOrderId(String juheOrderId) {
        this.juheOrderId = juheOrderId;
    }
}
