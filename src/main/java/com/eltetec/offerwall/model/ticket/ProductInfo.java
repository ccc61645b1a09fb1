package com.eltetec.offerwall.model.ticket;

import java.io.Serializable;

/**
 * One product of the ticket exchange, from prod_list and prod_view: its id (cp_no), brand, name,
 * image, price in tickets (minus_point) and description. A hidden entry is the list's header
 * placeholder and is not shown as a product.
 */
public class ProductInfo implements Serializable {

    private String productId;
    private String brand;
    private String name;
    private String imageUrl;
    private int price;
    private String warning;
    private boolean hidden;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
