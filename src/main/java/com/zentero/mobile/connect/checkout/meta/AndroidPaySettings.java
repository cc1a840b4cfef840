/*
 * Holds Android Pay settings (environment, public key, currency, amount and theme) and passes them
 * between Android components as a Parcelable. CREATOR rebuilds an instance through the private
 * Parcel constructor, which must read the fields in the same order writeToParcel writes them: an
 * int, three strings, then an int.
 */
package com.zentero.mobile.connect.checkout.meta;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android Pay payment settings.
 */

public class AndroidPaySettings implements Parcelable {
    /**
     * Gives Android a way to build instances from a Parcel, since the constructor is private.
     */
    public static final Parcelable.Creator<AndroidPaySettings> CREATOR = new Parcelable.Creator<AndroidPaySettings>() {
        @Override
        public AndroidPaySettings createFromParcel(Parcel p) {
            return new AndroidPaySettings(p);
        }

        @Override
        public AndroidPaySettings[] newArray(int size) {
            return new AndroidPaySettings[size];
        }
    };
    /** The wallet environment. */
    private int environment;
    /** The public key for Android Pay.*/
    private String publicKey;
    /** The currency. */
    private String currency;
    /** The payment amount. */
    private String amount;
    /** The theme. */
    private int theme = 1;

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields; the
     * theme default of 1 is replaced by the parceled value.
     */
    private AndroidPaySettings(Parcel p) {
        this.environment = p.readInt();
        this.publicKey = p.readString();
        this.currency = p.readString();
        this.amount = p.readString();
        this.theme = p.readInt();
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getEnvironment() {
        return environment;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Prints the public key as "****" when set, so logs show only whether it exists.
        return "\tenvironment=" + environment + '\n' +
                "\tpublicKey=" + (publicKey == null ? "null" : "****") + '\n' +
                "\tcurrency=" + currency + '\n' +
                "\tamount=" + amount + '\n' +
                "\ttheme=" + theme;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the Parcel constructor reads back.
        dest.writeInt(environment);
        dest.writeString(publicKey);
        dest.writeString(currency);
        dest.writeString(amount);
        dest.writeInt(theme);
    }
}
