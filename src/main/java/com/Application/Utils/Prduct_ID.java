/*
 * Plain holder that wraps one product id string in a public field.
 */
package com.Application.Utils;

public class Prduct_ID {
    public String id;
}
