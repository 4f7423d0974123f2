/*
 * Formats prices, bonuses, product names, weights, stock levels and birthdays for display, and
 * validates phone and email input. Rounding and weight-in-name choices are read from the injected
 * Constants on every call, so setting changes take effect without rebuilding the shared instance.
 * Name builders reuse the price and weight formatters. Most price text swaps dots for commas,
 * while formatDoubleToIikoPrice forces a dot.
 */
package com.galmevio.shifu.view.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.model.shifu.MeasureUnit;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier;
import com.galmevio.shifu.domain.model.shifu.ProductModifier;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class TextHelper {
    private static final TextHelper sInstance = new TextHelper();
    /**
     * Resolved from the KodeinX container when the eager singleton is built, so the container must
     * be ready before TextHelper is first used.
     */
    protected Constants mConstants = KodeinX.kodein.Instance(TypesKt.TT(Constants.class), null);
    private static final String DECIMAL_FORMAT = "0.00";
    private static final String DECIMAL_FORMAT_TIME = "##00";
    private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";
    private static final String DECIMAL_FORMAT_WITHOUT_ZERO = "00";

    private DecimalFormat mDecimalFormat;

    public static TextHelper getInstance() {
        return sInstance;
    }

    /**
     * Rounding mode 1 ceils, 2 floors and 3 rounds to a whole number, so 12.4 gives 13, 12 and 12.
     * Any other mode truncates when prices are shown as integers, or else keeps two decimals,
     * giving "12,40".
     */
    public String formatDoubleToPriceString(double price) {
        String formattedPrice;
        int app_priceRound = mConstants.getPriceRounding();
        switch(app_priceRound){

            case 1:
                formattedPrice = String.valueOf((int) Math.ceil(price));
                break;
            case 2:
                formattedPrice = String.valueOf((int) Math.floor(price));
                break;
            case 3:
                formattedPrice = String.valueOf((int) Math.round(price));
                break;
            default:
                if (mConstants.getApp().getPriceAsInt()) {
                    formattedPrice = String.valueOf((int) price);
                } else {
                    formattedPrice = formatDoubleToDecimalFormatString(price).replace(".", ",");
                }
        }
        return formattedPrice;
    }

    /**
     * Uses the same branches as formatDoubleToPriceString but is driven by the bonus rounding
     * mode; the fallback still reads the price-as-integer flag.
     */
    public String formatDoubleToBonusesString(double price) {
        String formattedPrice;
        int app_bonusRound = mConstants.getBonusRounding();
        switch(app_bonusRound){

            case 1:
                formattedPrice = String.valueOf((int) Math.ceil(price));
                break;
            case 2:
                formattedPrice = String.valueOf((int) Math.floor(price));
                break;
            case 3:
                formattedPrice = String.valueOf((int) Math.round(price));
                break;
            default:
                if (mConstants.getApp().getPriceAsInt()) {
                    formattedPrice = String.valueOf((int) price);
                } else {
                    formattedPrice = formatDoubleToDecimalFormatString(price).replace(".", ",");
                }
        }
        return formattedPrice;
    }





    public static String formatPhoneNumber(String sourcePhoneNumber) {
        // Keeps only ASCII digits, so "(12) 34-5" becomes "12345".
        return sourcePhoneNumber.replaceAll("[^0-9]", "");
    }

    /**
     * Positions that do not hold maskSymbol are not compared at all, so "[123]" also passes the
     * mask "(###)" with '#'.
     */
    public boolean isNumberValidForMask(String number, String mask, char maskSymbol) {
        // Если номер телефона и маска разной длинны, ошибка
        if (number.length() != mask.length()) {
            return false;
        }

        // Каждый обязательный символ номера должен быть цифрой
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == maskSymbol && !Character.isDigit(number.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String createNameForProduct(Context context, Product product) {
        boolean showWeight = mConstants.getProductNameIncludeWeight();
        String weight = "";
        // Weight goes through the "00" pattern, so it is rounded to a whole number and padded to
        // two digits, as in 7 giving "07". It is shown only when the setting is on.
        if (product.getWeight() > 0) {
            weight = " ("
                    + formatDoubleToDecimalWithoutZeroFormatString(product.getWeight())
                    + context.getString(R.string.product_all_gram) +")";
        }
        return product.getName() + (showWeight ? weight : "");
    }

    public String createFullNameForProduct(Context context, Product product) {
        String weight = "";
        if (product.getWeight() > 0) {
            weight = " (" + formatDoubleToDecimalWithoutZeroFormatString(product.getWeight()) +
                    context.getString(R.string.product_all_gram) +")";
        }

        String productName = product.getName();

        if (!product.getGroupModifiers().isEmpty()) {
            StringBuilder groupModifiersStringBuilder = new StringBuilder();
            for (ProductGroupModifier productGroupModifier : product.getGroupModifiers()) {
                for (ProductModifier productModifier : productGroupModifier.getModifiers()) {
                    if (productModifier.getAmount() > 0) {
                        if (groupModifiersStringBuilder.length() > 0) {
                            groupModifiersStringBuilder.append(", ");
                        }
                        groupModifiersStringBuilder.append(productModifier.getName());
                        // A quantity follows the name unless the group allows only one, or the
                        // modifier is marked to hide its default amount and still has it.
                        if (productGroupModifier.getMaxAmount() != 1 && (!productModifier.getHideIfDefaultAmount() || productModifier.getAmount() != productModifier.getDefaultAmount())) {
                            groupModifiersStringBuilder.append(" - ");
                            groupModifiersStringBuilder.append(productModifier.getAmount());
                        }
                    }
                }
            }
            if (groupModifiersStringBuilder.length() > 0) {
                // The list is attached directly after the name, with no space before the
                // parenthesis.
                productName += "(" + groupModifiersStringBuilder.toString() + ")";
            }
        }

        if (!product.getModifiers().isEmpty()) {
            StringBuilder modifiersStringBuilder = new StringBuilder();
            for (ProductModifier productModifier : product.getModifiers()) {
                // A standalone modifier is listed only when it has a positive amount that is not a
                // hidden default, and it always shows that amount after a plus sign.
                if (productModifier.getAmount() > 0 && (!productModifier.getHideIfDefaultAmount() || productModifier.getAmount() != productModifier.getDefaultAmount())) {
                    if (modifiersStringBuilder.length() > 0) {
                        modifiersStringBuilder.append(", ");
                    }
                    modifiersStringBuilder.append(productModifier.getName());
                    modifiersStringBuilder.append(" +");
                    modifiersStringBuilder.append(productModifier.getAmount());
                }
            }

            if (modifiersStringBuilder.length() > 0) {
                productName += "(" + modifiersStringBuilder.toString() + ")";
            }
        }

        boolean showWeight = mConstants.getProductNameIncludeWeight();
        return productName + (showWeight ? weight : "");
    }

    public String createFullNameForProductVariant(Context context, Product product) {
        // getProductPrice is formatted under the price rounding rules, and the currency follows it
        // inside its own parentheses.
        String priceText = getInstance().formatDoubleToPriceString(product.getProductPrice());
        String weightText = getInstance().formatDoubleToDecimalWithoutZeroFormatString(product.getWeight());
        String unit = context.getString(R.string.product_all_gram);
        String currency = context.getString(R.string.currency);
        String weight = mConstants.getProductNameIncludeWeight() && product.getWeight() > 0 ? " (" + weightText + " " + unit + ")" : "";
        return product.getName() + weight + " (" + priceText + " " + currency + ")";
    }

    public String createPriceForProduct(Context context, Product product) {
        return createPriceString(context
                , product.getMeasureUnit()
                , product.getPrice()
                , product.getQuantityForPrice()
                , product.getMinQuantity());
    }

    public String createNonDiscountPriceForProduct(Context context, Product product) {
        return createPriceString(context
                , product.getMeasureUnit()
                , product.getPrice() / (100 - product.getDiscountValue()) * 100
                , product.getQuantityForPrice()
                , product.getMinQuantity());
    }

    public String createStorageLeftoversText(Context context, Product product) {
        if (product.getStorageLeftovers() <= 0) {
            return context.getString(R.string.out_of_stock);
        }

        // Gram-based stock is divided by 1000 and given the kilogram label; other units are
        // truncated to a whole count.
        String leftovers = product.getMeasureUnit() == MeasureUnit.GRAM
                ? (product.getStorageLeftovers() / 1000) + " " + context.getString(R.string.product_all_kg)
                : String.valueOf((int)product.getStorageLeftovers());

        return context.getString(R.string.amount_of_product) + " " + leftovers;
    }

    private String createPriceString(Context context, MeasureUnit measureUnit, double price, int quantityForPrice, int minQuantity) {
        // A per-portion price is shown only for gram products whose minimum order is under 1000.
        boolean hasMinQuantity = measureUnit == MeasureUnit.GRAM && minQuantity < 1000;

        // For example, a price of 500 for a quantityForPrice of 1000 with a minimum of 200 gives
        // 500 / 1000 * 200 = 100. That shows as "100,00" with the currency, then "/200" and the
        // gram label.
        double finalPrice = hasMinQuantity ?  price / quantityForPrice * minQuantity : price;

        // Rounds to cents first, then prints two decimals in the default locale, so the dot
        // replacement below only matters where that locale uses a dot.
        String priceText = String.format("%.2f", (double)Math.round(finalPrice * 100) / 100);
        priceText = priceText.replace(".", ",");
        priceText += context.getString(R.string.currency);
        return hasMinQuantity ? priceText + "/" + minQuantity + context.getString(R.string.product_all_gram) : priceText;
    }

    public String formatDoubleToIikoPrice(double price) {
        // Forces a dot separator, so 12.5 becomes "12.50" even where the default locale writes a
        // comma.
        return formatDoubleToDecimalFormatString(price).replace(',', '.');
    }

    public static boolean isEmail(CharSequence target) {
        // Null or empty input is rejected before the platform email pattern is tried.
        if (TextUtils.isEmpty(target)) return false;

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static Date birthdayTextToLong(String date){
        try {
            // Parsing is lenient and reads only a leading "yyyy-MM-dd" prefix. Unparsable or null
            // input returns null instead of throwing.
            return Objects.requireNonNull(new SimpleDateFormat(BIRTHDAY_FORMAT).parse(date));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String birthdayLongToText(Date date){
        try {
            // A null date makes format throw NullPointerException, which becomes an empty string.
            return Objects.requireNonNull(new SimpleDateFormat(BIRTHDAY_FORMAT).format(date));
        } catch (NullPointerException e) {
            return "";
        }
    }



    /**
     * Each call replaces mDecimalFormat.
     */
    public String formatDoubleToDecimalFormatString(double price) {
        // The "0.00" pattern keeps at least one integer digit and exactly two decimals, rounding
        // half to even, so 0.125 gives 0.12 with the locale's separator.
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        return mDecimalFormat.format(price);
    }

    public String formatDoubleToDecimalWithoutZeroFormatString(double price) {
        // The "00" pattern drops decimals with half-even rounding and pads to two digits: 2.5
        // gives "02" and 250.6 gives "251".
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT_WITHOUT_ZERO);
        return mDecimalFormat.format(price);
    }

    public String formatDoubleToTimeString(long price) {
        // "##00" pads to at least two digits for timer fields, so 5 gives "05" and 123 stays
        // "123".
        DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT_TIME);
        return df.format(price);
    }

    public String formatBigDecimalToString(BigDecimal bigDecimal) {
        // Applies the same two-decimal pattern as formatDoubleToDecimalFormatString to a
        // BigDecimal.
        mDecimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        return mDecimalFormat.format(bigDecimal);
    }


}
