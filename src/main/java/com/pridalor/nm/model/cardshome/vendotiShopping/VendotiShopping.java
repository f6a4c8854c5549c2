package com.pridalor.nm.model.cardshome.vendotiShopping;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Vendoti shopping card: the product names.
 */
public class VendotiShopping {
    @SerializedName("Products")
    public List<Product> products;
    
    public static class Product {
        @SerializedName("Name")
        public String name;
    }
}
