// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): a checkout's settings.
package com.zentero.mobile.connect.payment;

public class CheckoutInfo {
}
