package com.jallaren.model;

// The last order checked as paid; the pay events read it.
public class JallaRenStatus {
    private static JallaRenStatus status;
    public String orderCurrency, orderId, payType, productId, amount, payTime;
    public boolean firstPay;

    public static JallaRenStatus instance() {
        if (status == null) {
            status = new JallaRenStatus();
        }
        return status;
    }
}
