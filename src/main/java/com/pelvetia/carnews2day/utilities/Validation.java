/*
 * Static pattern checks for email addresses and phone numbers, each returning true only when the
 * entire input matches an accepted form.
 */
package com.pelvetia.carnews2day.utilities;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {
    Context context;

    public Validation(Context con) {
        this.context = con;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static boolean isPhoneValid(String mobile) {
        boolean isValid = false;
        String expression = "^[0-9]*$";//not allow any non numeric
        char zero = '0', one = '1', two = '2';

        // A 14-character value passes when it is all digits and starts with "00966".
        if (mobile.trim().length() == 14) {
            if (mobile.trim().matches(expression) && mobile.trim().charAt(0) == zero && mobile.trim().charAt(1) == zero && mobile.trim().charAt(2) == '9'
                    && mobile.trim().charAt(3) == '6' && mobile.trim().charAt(4) == '6') {
                isValid = true;
            }
        } else {
            // Otherwise only 11 digits starting with "010", "011" or "012" pass: "01012345678" is
            // valid and "01512345678" is not. Length is measured after trimming, so surrounding
            // spaces are ignored.
            if (mobile.trim().matches(expression) && mobile.trim().length() == 11 && mobile.trim().startsWith("01")) {
                if (mobile.trim().charAt(2) == zero || mobile.trim().charAt(2) == one || mobile.trim().charAt(2) == two) {
                    isValid = true;
                }
            }
        }

        return isValid;
    }
}
