/*
 * Turns numbers, second counts, dates and phone numbers into display strings through static,
 * stateless methods. Phone text flows through removeExitCodes, then a prefix-and-length match in
 * prettyUpPhoneNumber, then formatNumber filling a digit mask. A second route, formatPhoneNumber,
 * strips formatting with removePhoneFormatting and shapes ten- or eleven-digit numbers in
 * getFormattedPhoneNumber. Date methods build a new SimpleDateFormat on each call, so month names
 * and separators follow the default locale. Elapsed-time methods take whole seconds.
 */
package com.syrolix.bivy.helper;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatHelper {

    /**
     * Zero yields "0.0" from String.valueOf; below 1 keeps up to two decimals without grouping
     * (0.456 → "0.46"); 1 and above always shows two decimals with grouping (1234.5 → "1,234.50").
     * Negative values take the below-1 branch, so -1234.5 → "-1234.5".
     */
    public static String formatDistance(double distance)
    {
        String formatted = "0";
        if(distance == 0) {
            formatted = String.valueOf(distance);
        } else if(distance < 1) {
            DecimalFormat formatDec = new DecimalFormat("0.##");
            formatted = formatDec.format(distance);
        } else {
            DecimalFormat formatDec = new DecimalFormat("###,###,###.00");
            formatted = formatDec.format(distance);
        }
        return formatted;
    }

    public static String formatInt(int number)
    {
        // Groups by thousands, so 1234567 → "1,234,567".
        DecimalFormat format = new DecimalFormat("###,###,###");
        return format.format(number);
    }

    public static String formatNoDecimal(double value) {
        // The cast truncates toward zero: 2.9 → "2", -2.9 → "-2", and NaN → "0".
        return Long.toString((long)value);
    }

    /**
     * Any value under 3600 seconds, negatives included, gives "mns"; 3599 → "mns", 3600 → "hrs".
     */
    public static String getTimeFormat(long elapsedTime) {
        long hour    = elapsedTime / 3600;
        return (hour < 1 ) ? "mns" : "hrs";
    }

    /**
     * Each 'X' in the mask takes the next digit from data, skipping non-digits such as '+' or
     * spaces; other mask characters are copied as is. Once digits run out, the remaining X's
     * produce nothing but literals still appear, and surplus digits are dropped. Example: data
     * "+4412", mask "+XX XX" → "+44 12".
     */
    public static String formatNumber(String data,  String mask) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (int m = 0; m < mask.length(); m++) {
            if (mask.charAt(m) == 'X') {
                while ((i < data.length()) && (!Character.isDigit(data.charAt(i)))) {
                    i++;
                }
                if (i < data.length()) {
                    builder.append(data.charAt(i));
                    i++;
                }
            } else {
                builder.append(mask.charAt(m));
            }
        }
        return builder.toString();
    }

    public static String getElapsedTime(long elapsedTime)
    {
        // With hours present, the result is "h:mm" without seconds; under an hour it is "m:ss";
        // under a minute it is "00:ss". So 3725 → "1:02", 125 → "2:05", 7 → "00:07". Hours are not
        // capped at 24.
        long second = elapsedTime % 60;
        long minute = (elapsedTime / 60) % 60;
        long hour = (elapsedTime / 3600);
        long day = (elapsedTime / 86400);
        String secs = "00";
        String mins = "00";

        // Minutes and seconds are zero-padded to two digits only where they follow a colon.
        if(minute == 0) {
            mins = "00";
        } else if (minute < 10) {
            mins = "0" + minute;
        } else {
            mins = "" + minute;
        }

        if(second == 0) {
            secs = "00";
        } else if(second < 10) {
            secs = "0" + second;
        } else {
            secs = "" + second;
        }

        String timeElapsed = "00:";
        if(hour > 0) {
            timeElapsed = hour + ":" + mins;
        } else {
            if(minute > 0) {
                timeElapsed = minute + ":" + secs;
            } else {
                timeElapsed = timeElapsed + secs;
            }
        }
        return timeElapsed;
    }

    /**
     * Same as getElapsedTime, except that the hour form keeps seconds: 3725 → "1:02:05".
     */
    public static String getElapsedTimeHMS(long elapsedTime)
    {
        long second = elapsedTime % 60;
        long minute = (elapsedTime / 60) % 60;
        long hour = (elapsedTime / 3600);
        long day = (elapsedTime / 86400);
        String secs = "00";
        String mins = "00";

        if(minute == 0) {
            mins = "00";
        } else if (minute < 10) {
            mins = "0" + minute;
        } else {
            mins = "" + minute;
        }

        if(second == 0) {
            secs = "00";
        } else if(second < 10) {
            secs = "0" + second;
        } else {
            secs = "" + second;
        }

        String timeElapsed = "00:";
        if(hour > 0) {
            timeElapsed = hour + ":" + mins + ":" + secs;
        } else {
            if(minute > 0) {
                timeElapsed = minute + ":" + secs;
            } else {
                timeElapsed = timeElapsed + secs;
            }
        }
        return timeElapsed;
    }

    /**
     * phoneNumber is the cleaned digit string and only its length picks the format. For 10 the
     * regex runs on originalNumber, so it changes only if the original holds a run of at least
     * seven consecutive digits: "5551234567" → "(555)123-4567", while "(555) 123-4567" comes back
     * unchanged. For 11 the result is built from the cleaned digits: "15551234567" →
     * "+1(555)123-4567".
     */
    public static String getFormattedPhoneNumber(@Nullable String phoneNumber, String originalNumber)
    {
        if (phoneNumber == null)
            return originalNumber;
        if (phoneNumber.length() == 10) {
            return originalNumber.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)$2-$3");
        } else if (phoneNumber.length() == 11) {
            final StringBuilder sb = new StringBuilder(16);
            sb.append('+')
                    .append(phoneNumber.charAt(0))
                    .append('(')
                    .append(phoneNumber.substring(1, 4))
                    .append(')')
                    .append(phoneNumber.substring(4, 7))
                    .append('-')
                    .append(phoneNumber.substring(7, 11));
            return sb.toString();
        }
        return originalNumber;
    }

    /**
     * Null or one-character input makes removePhoneFormatting return null, so the input comes back
     * unchanged.
     */
    public static String formatPhoneNumber(String phoneNumber)
    {
        String cleanedNumber = removePhoneFormatting(phoneNumber);
        return getFormattedPhoneNumber(cleanedNumber, phoneNumber);
    }

    /**
     * A leading "00" is dropped before all characters other than digits and '+' are removed: "0044
     * 20 7946" → "44207946". The "00" test looks at the raw first two characters, so " 0044" keeps
     * its zeros.
     */
    public static String removePhoneFormatting(String number)
    {
        String cleanPhone = number;
        if(number == null || number.isEmpty() || number.length() < 2) return null;
        String substring = number.substring(0,2);
        if(substring.contains("00")) {
            cleanPhone = cleanPhone.replaceFirst("00","");
        }
        return cleanPhone.replaceAll("[^0-9\\+]", "");
    }



    /**
     * phone must not be null. After stripping to digits and '+', a leading 0011, 011 or 00 is
     * removed; "0011" is tested first, because the "00" rule alone would leave a stray "11".
     */
    public static String removeExitCodes(String phone)
    {

        phone = phone.replaceAll("[^0-9\\+]", "");

        if(phone.length() > 3 && phone.charAt(0) == '0' && phone.charAt(1) == '0' && phone.charAt(2) == '1' && phone.charAt(3) == '1' ) {
            return phone.substring(4);
        } else if(phone.length() > 2 && phone.charAt(0) == '0' && phone.charAt(1) == '1' && phone.charAt(2) == '1' ) {
            return phone.substring(3);
        } else if(phone.length() > 1 && phone.charAt(0) == '0' && phone.charAt(1) == '0' ) {
            return phone.substring(2);
        }

        return(phone);
    }


    /**
     * Null and anything with '@' come back untouched. Otherwise the digits are matched by
     * country-code prefix, written with or without '+', plus an exact total length, then filled
     * into a mask that always starts with '+'. Example: "00 44 7911 123456" → "447911123456" (12
     * digits) → "+44 7911 123456".
     */
    public static String prettyUpPhoneNumber(String phone)
    {

        if(phone == null) return (phone);
        if(phone.contains("@")) return phone;
        phone = removeExitCodes( phone);

        int length = phone.length();
        // The length guard keeps every charAt index up to 3 in range.
        if(length > 3) {
            if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '4' && phone.length() == 13) || (phone.charAt(0) == '4' && phone.charAt(1) == '4' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XX XXXX XXXXXX"); //United Kingdom
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '1' && phone.length() == 12) || (phone.charAt(0) == '1' && phone.length() == 11)) {
                phone = formatNumber(phone,"+X (XXX) XXX-XXXX");
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '3' && phone.charAt(2) == '4' && phone.length() == 12) || (phone.charAt(0) == '3' && phone.charAt(1) == '4' && phone.length() == 11)) {
                phone = formatNumber(phone,"+XX XXX XXX XXX");//International number (Spain)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '1' && phone.length() == 12) || (phone.charAt(0) == '4' && phone.charAt(1) == '1' && phone.length() == 11)) {
                phone = formatNumber(phone,"+XX XX XXX XX XX"); //International number (Switzerland)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '7' && phone.length() == 11) || (phone.charAt(0) == '4' && phone.charAt(1) == '7' && phone.length() == 10)) {
                phone = formatNumber(phone,"+XX XXX XX XXX"); //International number (Norway)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '6' && phone.length() == 11) || (phone.charAt(0) == '4' && phone.charAt(1) == '6' && phone.length() == 10)) {
                phone = formatNumber(phone,"+XX XX XXX XXX");   //International number (Sweden)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '3' && phone.charAt(2) == '3' && phone.length() == 12) || (phone.charAt(0) == '3' && phone.charAt(1) == '3' && phone.length() == 11)) {
                phone = formatNumber(phone,"+XX X XX XX XX XX"); //International number (France)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '9' && phone.length() == 13) || (phone.charAt(0) == '4' && phone.charAt(1) == '9' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XX XXX XXX XXXX"); //International number (Germany)
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '3' && phone.charAt(2) == '9' && phone.length() == 13) || (phone.charAt(0) == '3' && phone.charAt(1) == '9' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XX XXX XXX XXXX");  //Italy
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '9' && phone.charAt(2) == '0' && phone.length() == 13) || (phone.charAt(0) == '9' && phone.charAt(1) == '0' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XX XXX XXX XX XX"); //Turkey
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '6' && phone.charAt(2) == '4' && phone.length() == 13) || (phone.charAt(0) == '6' && phone.charAt(1) == '4' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XX XXX XXX XXXX"); //New Zealand
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '6' && phone.charAt(2) == '1' && phone.length() == 12) || (phone.charAt(0) == '6' && phone.charAt(1) == '1' && phone.length() == 11)) {
                phone = formatNumber(phone,"+XX XXX XXX XXX"); //Australia
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '3' && phone.charAt(2) == '5' && phone.charAt(3) == '8' && phone.length() == 13) || (phone.charAt(0) == '3' && phone.charAt(1) == '5' && phone.charAt(2) == '8' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XXX XX XXX XX XX"); //Finland
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '3' && phone.charAt(2) == '7' && phone.charAt(3) == '5' && phone.length() == 13) || (phone.charAt(0) == '3' && phone.charAt(1) == '7' && phone.charAt(2) == '5' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XXX XX XXX XX XX"); //Belarus
            } else if((phone.charAt(0) == '+' && phone.charAt(1) == '4' && phone.charAt(2) == '2' && phone.charAt(3) == '0' && phone.length() == 13) || (phone.charAt(0) == '4' && phone.charAt(1) == '2' && phone.charAt(2) == '0' && phone.length() == 12)) {
                phone = formatNumber(phone,"+XXX XX XXX XXXX"); //Czech Republic
            } else {
                // With no prefix match, exactly ten digits get the North American layout; anything
                // else stays as the bare digits from removeExitCodes.
                if(phone.length() == 10) {
                    phone = formatNumber(phone,"(XXX) XXX-XXXX");
                }
            }
        }
        return(phone);


    }

    /**
     * Null in gives null out; the time uses a 12-hour clock with zero-padded hours and an AM/PM
     * marker.
     */
    public static String getDateFormatted(Date date)
    {
        if(date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy hh:mm:ss a");
        return format.format(date);
    }

    public static String getShortDateFormatted(Date date)
    {
        if(date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("M/dd/yy h:mm a");
        return format.format(date);
    }

    /**
     * 0 means no value and returns null, so the epoch instant itself is never formatted.
     */
    public static String getDateNoYearFormatted(long milis)
    {
        if(milis == 0) return null;
        Date date = new Date();
        date.setTime(milis);
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, h:mm a");
        return format.format(date);
    }

    public static String getTimeAgoText(long lastUpdate)
    {
        // A minimum resolution of 0 allows spans down to seconds, giving text such as "5 minutes
        // ago", or future wording when lastUpdate is ahead of now.
        CharSequence relTimeSpan = DateUtils.getRelativeTimeSpanString(lastUpdate, new Date().getTime(), 0);
        return relTimeSpan.toString();
    }

    public static String getTimeAgoTextAbbrev(long lastUpdate)
    {
        // Same as getTimeAgoText, but with abbreviated units.
        CharSequence relTimeSpan = DateUtils.getRelativeTimeSpanString(lastUpdate, new Date().getTime(), 0, DateUtils.FORMAT_ABBREV_RELATIVE);
        return relTimeSpan.toString();
    }

    /**
     * Keeps the last seven characters, not digits, so formatting characters use up slots: "+1
     * (555) 123-4567" → "23-4567". Null, '@' addresses and values of seven characters or fewer are
     * returned as given.
     */
    public static String getMinSearchablePhoneNumber( String phoneNumber )
    {
        if(phoneNumber == null || phoneNumber.contains("@") || phoneNumber.length() <= 7) return phoneNumber;
        return phoneNumber.substring( phoneNumber.length() - 7 );
    }


}
