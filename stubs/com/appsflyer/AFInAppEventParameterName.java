/*
 * Stand-in for AppsFlyer's in-app event parameter names used by the project.
 */
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String PRICE = "af_price";
    public static final String CONTENT_ID = "af_content_id";
    public static final String QUANTITY = "af_quantity";
    public static final String CURRENCY = "af_currency";
    public static final String REVENUE = "af_revenue";
}
