/*
 * Carries one purchase's order, product, price, role, server and callback details from the game
 * into JuHe order creation and the channel payment.
 */
package com.gartavia.utils;

public class JuHePayInfo {
    // The description, quantity and product sets that payment() hands in are read by nothing here.
    private final String orderId, productName, productPrice, roleId, serverId, callBackInfo;
    /**
     * productId and juheOrderId can change after construction; juheOrderId stays null until
     * setJuHeOrderId is called.
     */
    private String productId, juheOrderId;

    public JuHePayInfo(String orderID, String productID, String productName, String productDesc, String coinIAPPrice,
                       String productQuantity, String roleID, String serverID, String productSets, String callBackInfo) {
        this.orderId = orderID;
        this.productId = productID;
        this.productName = productName;
        // The price stored is the coinIAPPrice argument.
        this.productPrice = coinIAPPrice;
        this.roleId = roleID;
        this.serverId = serverID;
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

    public String getProductPrice() {
        return productPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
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
