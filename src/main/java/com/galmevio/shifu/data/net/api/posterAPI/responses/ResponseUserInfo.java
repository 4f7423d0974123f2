/*
 * Holds one client record received as JSON and lets it travel inside an Android Parcel or through
 * Java serialization. Gson fills the private fields by the key names in @SerializedName, and the
 * getters and setters expose those fields unchanged. Every JSON field except the two lists is a
 * String, including amounts and discounts, so callers parse numbers themselves. writeToParcel and
 * the Parcel constructor form one contract: both walk the same twenty-five fields in the same
 * order, and CREATOR links the reading side to Android's Parcelable lookup.
 */
package com.galmevio.shifu.data.net.api.posterAPI.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both transport paths are independent. Java serialization writes all non-static fields by default
 * and is checked against serialVersionUID, while Parcelable goes only through writeToParcel and
 * CREATOR.
 */
public class ResponseUserInfo implements Serializable, Parcelable {

    /**
     * Being static, this value is skipped by Gson and by serialization of instance data. Changing
     * it makes bytes serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private final static long serialVersionUID = 3072426524012558559L;
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("patronymic")
    @Expose
    private String patronymic;
    /**
     * Gson reads both JSON strings and JSON numbers into these String fields. A discount sent as
     * 10 therefore arrives as the text "10", and a missing key leaves the field null.
     */
    @SerializedName("discount_per")
    @Expose
    private String discountPer;
    @SerializedName("bonus")
    @Expose
    private String bonus;
    @SerializedName("total_payed_sum")
    @Expose
    private String totalPayedSum;
    @SerializedName("date_activale")
    @Expose
    private String dateActivale;
    /**
     * phone and phone_number are separate keys filled independently. Either one can be null while
     * the other is set.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("client_sex")
    @Expose
    private String clientSex;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("client_groups_id")
    @Expose
    private String clientGroupsId;
    @SerializedName("client_groups_name")
    @Expose
    private String clientGroupsName;
    @SerializedName("client_groups_discount")
    @Expose
    private String clientGroupsDiscount;
    @SerializedName("loyalty_type")
    @Expose
    private String loyaltyType;
    @SerializedName("birthday_bonus")
    @Expose
    private String birthdayBonus;
    /**
     * Because the element type is Object, Gson chooses the element types itself. With its default
     * handling, JSON objects become maps, numbers become Double and strings stay String. A missing
     * key leaves the field null.
     */
    @SerializedName("accumulation_products")
    @Expose
    private List<Object> accumulationProducts = null;
    @SerializedName("prize_products")
    @Expose
    private List<Object> prizeProducts = null;

    /**
     * Gson uses this constructor when one exists, so the field initializers run and absent keys
     * stay null.
     */
    public ResponseUserInfo() {
    }

    /**
     * The arguments follow field order and are stored as given. The two lists are kept by
     * reference, so later changes made through the caller's list show up here.
     */
    public ResponseUserInfo(String clientId, String firstname, String lastname, String patronymic, String discountPer,
                            String bonus, String totalPayedSum, String dateActivale, String phone, String phoneNumber,
                            String email, String birthday, String cardNumber, String clientSex, String country,
                            String city, String comment, String address, String clientGroupsId, String clientGroupsName,
                            String clientGroupsDiscount, String loyaltyType, String birthdayBonus,
                            List<Object> accumulationProducts, List<Object> prizeProducts) {
        super();
        this.clientId = clientId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.patronymic = patronymic;
        this.discountPer = discountPer;
        this.bonus = bonus;
        this.totalPayedSum = totalPayedSum;
        this.dateActivale = dateActivale;
        this.phone = phone;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.birthday = birthday;
        this.cardNumber = cardNumber;
        this.clientSex = clientSex;
        this.country = country;
        this.city = city;
        this.comment = comment;
        this.address = address;
        this.clientGroupsId = clientGroupsId;
        this.clientGroupsName = clientGroupsName;
        this.clientGroupsDiscount = clientGroupsDiscount;
        this.loyaltyType = loyaltyType;
        this.birthdayBonus = birthdayBonus;
        this.accumulationProducts = accumulationProducts;
        this.prizeProducts = prizeProducts;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Reordering, adding or removing one line
     * on either side shifts every later value into the wrong field.
     */
    protected ResponseUserInfo(Parcel in) {
        // writeValue records a type tag before each value, so readValue returns a String for a
        // written String and null for a written null. The cast then holds for both cases.
        clientId = (String) in.readValue(String.class.getClassLoader());
        firstname = (String) in.readValue(String.class.getClassLoader());
        lastname = (String) in.readValue(String.class.getClassLoader());
        patronymic = (String) in.readValue(String.class.getClassLoader());
        discountPer = (String) in.readValue(String.class.getClassLoader());
        bonus = (String) in.readValue(String.class.getClassLoader());
        totalPayedSum = (String) in.readValue(String.class.getClassLoader());
        dateActivale = (String) in.readValue(String.class.getClassLoader());
        phone = (String) in.readValue(String.class.getClassLoader());
        phoneNumber = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        birthday = (String) in.readValue(String.class.getClassLoader());
        cardNumber = (String) in.readValue(String.class.getClassLoader());
        clientSex = (String) in.readValue(String.class.getClassLoader());
        country = (String) in.readValue(String.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        comment = (String) in.readValue(String.class.getClassLoader());
        address = (String) in.readValue(String.class.getClassLoader());
        clientGroupsId = (String) in.readValue(String.class.getClassLoader());
        clientGroupsName = (String) in.readValue(String.class.getClassLoader());
        clientGroupsDiscount = (String) in.readValue(String.class.getClassLoader());
        loyaltyType = (String) in.readValue(String.class.getClassLoader());
        birthdayBonus = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list, so the targets must not be null
        accumulationProducts = new ArrayList<>();
        // A list written as null is read back as this empty list. A Parcel round trip therefore
        // turns an absent list into an empty one, while a serialized or freshly parsed instance
        // can still hold null.
        in.readList(accumulationProducts, Object.class.getClassLoader());
        prizeProducts = new ArrayList<>();
        in.readList(prizeProducts, Object.class.getClassLoader());
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** @return Имя */
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public String getDiscountPer() {
        return discountPer;
    }

    public void setDiscountPer(String discountPer) {
        this.discountPer = discountPer;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getTotalPayedSum() {
        return totalPayedSum;
    }

    public void setTotalPayedSum(String totalPayedSum) {
        this.totalPayedSum = totalPayedSum;
    }

    public String getDateActivale() {
        return dateActivale;
    }

    public void setDateActivale(String dateActivale) {
        this.dateActivale = dateActivale;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getClientSex() {
        return clientSex;
    }

    public void setClientSex(String clientSex) {
        this.clientSex = clientSex;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClientGroupsId() {
        return clientGroupsId;
    }

    public void setClientGroupsId(String clientGroupsId) {
        this.clientGroupsId = clientGroupsId;
    }

    public String getClientGroupsName() {
        return clientGroupsName;
    }

    public void setClientGroupsName(String clientGroupsName) {
        this.clientGroupsName = clientGroupsName;
    }

    public String getClientGroupsDiscount() {
        return clientGroupsDiscount;
    }

    public void setClientGroupsDiscount(String clientGroupsDiscount) {
        this.clientGroupsDiscount = clientGroupsDiscount;
    }

    public String getLoyaltyType() {
        return loyaltyType;
    }

    public void setLoyaltyType(String loyaltyType) {
        this.loyaltyType = loyaltyType;
    }

    public String getBirthdayBonus() {
        return birthdayBonus;
    }

    public void setBirthdayBonus(String birthdayBonus) {
        this.birthdayBonus = birthdayBonus;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null. Changes the caller makes to
     * the list change this object.
     */
    public List<Object> getAccumulationProducts() {
        return accumulationProducts;
    }

    public void setAccumulationProducts(List<Object> accumulationProducts) {
        this.accumulationProducts = accumulationProducts;
    }

    public List<Object> getPrizeProducts() {
        return prizeProducts;
    }

    public void setPrizeProducts(List<Object> prizeProducts) {
        this.prizeProducts = prizeProducts;
    }

    /**
     * Zero declares that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. The twenty-three writeValue calls and two writeList calls must stay
     * in the same order as the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(clientId);
        dest.writeValue(firstname);
        dest.writeValue(lastname);
        dest.writeValue(patronymic);
        dest.writeValue(discountPer);
        dest.writeValue(bonus);
        dest.writeValue(totalPayedSum);
        dest.writeValue(dateActivale);
        dest.writeValue(phone);
        dest.writeValue(phoneNumber);
        dest.writeValue(email);
        dest.writeValue(birthday);
        dest.writeValue(cardNumber);
        dest.writeValue(clientSex);
        dest.writeValue(country);
        dest.writeValue(city);
        dest.writeValue(comment);
        dest.writeValue(address);
        dest.writeValue(clientGroupsId);
        dest.writeValue(clientGroupsName);
        dest.writeValue(clientGroupsDiscount);
        dest.writeValue(loyaltyType);
        dest.writeValue(birthdayBonus);
        // writeList writes each element with writeValue, so every element must be a type Parcel
        // can write, such as a String, Double or Map of them. Any other element throws a
        // RuntimeException while parceling.
        dest.writeList(accumulationProducts);
        dest.writeList(prizeProducts);
    }

    /**
     * Android finds the reading side by looking up this public static field named CREATOR, so its
     * name and modifiers cannot change.
     */
    public static final Parcelable.Creator<ResponseUserInfo> CREATOR = new Parcelable.Creator<ResponseUserInfo>() {

        @Override
        public ResponseUserInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must be handed a Parcel positioned at the
            // start of data written by writeToParcel.
            return new ResponseUserInfo(in);
        }

        @Override
        public ResponseUserInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it.
            return new ResponseUserInfo[size];
        }

    };
}
