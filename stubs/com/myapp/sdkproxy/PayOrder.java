// Stand-in for the SDK proxy host's pay order (amount in fen).
package com.myapp.sdkproxy;

public class PayOrder {
    private String id;
    private int amount;

    public PayOrder(String id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }
}
