// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): its environments.
package com.checkout.base.model;

public enum Environment { SANDBOX, PRODUCTION }
