/*
 * Plain holder that pairs a coupon's code with its type as public strings.
 */
package com.Application.Utils;

public class Coupon_Data {
    public String Coupon_Code;
    public String Coupon_Type;
}
