/*
 * Models the app's customer for two back ends: profile fields, a paid total, bonus data and card
 * details, plus the raw ResponseUserInfo or ResponseUserIiko the user may have been built from.
 * The string constructors parse the paid total and divide it by 100. The bonus is kept as a string
 * and, through setBonusBalance, also as a double. Authorization is judged only by whether a phone
 * number is present.
 */
package com.galmevio.shifu.domain.model.shifu;

import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseUserInfo;
import com.galmevio.shifu.domain.model.iiko.pojo.ResponceUser.ResponseUserIiko;

import java.io.Serializable;

public class User implements Serializable {

    private String mId;
    private String mPhone;
    private String mFirstName;
    private String mLastName;
    private String mPhoto;
    /**
     * String form of the bonus, kept beside bonusBalance; it may also hold whatever text a
     * constructor was given.
     */
    private String bonus;
    private double mTotalPayedSum;
    private ResponseUserInfo responseUserInfo;
    private ResponseUserIiko responseUserIiko;
    private String email;
    private String dbo;

    private boolean mIsBonusReceived;
    private String mCardNumber;
    private double mDiscountPercent;
    private String mInstallDate;
    private String mPlatform;

    /**
     * Stays 0 until setBonusBalance is called, since no constructor sets it.
     */
    public double getBonusBalance() {
        return bonusBalance;
    }

    /**
     * Also rewrites the string field so getBonus agrees, e.g. 12.5 is stored as "12.5".
     */
    public void setBonusBalance(double bonusBalance) {
        bonus = String.valueOf(bonusBalance);
        this.bonusBalance = bonusBalance;
    }

    private double bonusBalance;

    public User() {

    }

    /**
     * Keeps only the response object; phone and names stay null, so isAuthorized returns false
     * until they are set.
     */
    public User(ResponseUserIiko responseUserIiko) {
        this.responseUserIiko = responseUserIiko;
    }

    /**
     * The id is set only here; the iiko constructors leave it null.
     */
    public User(String id, String phoneNumber, String firstName, String lastName, String photo, String totalPayedSumFromPoster, String bonusFromPoster) {
        mId = id;
        mPhone = phoneNumber;
        mFirstName = firstName;
        mLastName = lastName;
        mPhoto = photo;
        bonus = bonusFromPoster;
        // The total arrives as a string of hundredths, so "12345" becomes 123.45; text that does
        // not parse as a number gives 0.
        try {
            mTotalPayedSum = Double.parseDouble(totalPayedSumFromPoster) / 100;
        } catch (NumberFormatException e) {
            mTotalPayedSum = 0d;
        }
    }

    public User(String phoneNumber, String firstName, String lastName, String photo, String totalPayedSumIiko, String bonusFromIiko) {
        mPhone = phoneNumber;
        mFirstName = firstName;
        mLastName = lastName;
        mPhoto = photo;
        bonus = bonusFromIiko;
        try {
            mTotalPayedSum = Double.parseDouble(totalPayedSumIiko) / 100;
        } catch (NumberFormatException e) {
            mTotalPayedSum = 0d;
        }
    }

    /**
     * Parses the total the same way as the other constructors and adds email and dbo; the mPhoto
     * parameter shadows the field, hence this.mPhoto.
     */
    public User(String phone, String firstName, String lastName, String mPhoto, String totalPayedSumIiko, String bonusFromIiko, String email, String dbo) {
        mPhone = phone;
        mFirstName = firstName;
        mLastName = lastName;
        this.mPhoto = mPhoto;
        bonus = bonusFromIiko;
        this.email = email;
        this.dbo = dbo;
        try {
            mTotalPayedSum = Double.parseDouble(totalPayedSumIiko) / 100;
        } catch (NumberFormatException e) {
            mTotalPayedSum = 0d;
        }
    }

    /**
     * Like the iiko wrapper constructor, keeps only the response, so the user counts as not
     * authorized.
     */
    public User(ResponseUserInfo responseUserInfo) {
        this.responseUserInfo = responseUserInfo;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public ResponseUserIiko getResponseUserIiko() {
        return responseUserIiko;
    }

    public ResponseUserInfo getResponseUserInfo() {
        return responseUserInfo;
    }

    public void setResponseUserInfo(ResponseUserInfo responseUserInfo) {
        this.responseUserInfo = responseUserInfo;
    }

    public String getDbo() {
        return dbo;
    }

    public void setDbo(String dbo) {
        this.dbo = dbo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Reads the same field as getPhone; the m-prefixed and plain accessors for phone, names and
     * photo are interchangeable.
     */
    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getmPhoto() {
        return mPhoto;
    }

    public void setmPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

    /**
     * Returns the string last stored here by a constructor, setBonus or setBonusBalance.
     */
    @Deprecated
    public String getBonus() {
        return bonus;
    }

    @Deprecated
    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public double getTotalPayedSum() {
        return mTotalPayedSum;
    }

    /**
     * Stores the value as given, with no division by 100, unlike the constructors.
     */
    public void setTotalPayedSum(double totalPayedSum) {
        mTotalPayedSum = totalPayedSum;
    }


    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public double getDiscountPercent() {
        return mDiscountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        mDiscountPercent = discountPercent;
    }

    public String getInstallDate() {
        return mInstallDate;
    }

    public void setInstallDate(String installDate) {
        mInstallDate = installDate;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public boolean isBonusReceived() {
        return mIsBonusReceived;
    }

    public void setBonusReceived(boolean bonusReceived) {
        mIsBonusReceived = bonusReceived;
    }

    /**
     * A user counts as authorized when the phone is neither null nor empty; nothing else is
     * checked.
     */
    public boolean isAuthorized() {
        return !(mPhone == null || mPhone.isEmpty());
    }

    /**
     * Always the exact negation of isAuthorized.
     */
    public boolean isNotAuthorized() {
        return mPhone == null || mPhone.isEmpty();
    }
}
