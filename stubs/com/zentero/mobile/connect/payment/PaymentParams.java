// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): a payment of one checkout by one brand.
package com.zentero.mobile.connect.payment;

import com.zentero.mobile.connect.exception.PaymentException;

public class PaymentParams {
  private String shopperResultUrl;

  public PaymentParams(String checkoutId, String paymentBrand) throws PaymentException {
    if (checkoutId == null || checkoutId.isEmpty()) {
      throw new PaymentException("The checkout ID is missing");
    }
  }

  public String getShopperResultUrl() {
    return shopperResultUrl;
  }

  public void setShopperResultUrl(String shopperResultUrl) {
    this.shopperResultUrl = shopperResultUrl;
  }
}
