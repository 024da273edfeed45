/*
 * A plain data holder of four public strings, with no methods of its own.
 */
package com.appsflyer;

/**
 * A product sent to the game's script: id, type label, value and price.
 */
public class ProductItem {
    public String a;
    public String b;
    public String c;
    public String d;
}
