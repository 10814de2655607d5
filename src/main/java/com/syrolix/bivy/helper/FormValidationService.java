package com.syrolix.bivy.helper;

import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormValidationService {

    public static String sDateFormat = "MM/dd/yyyy";


    //Can the text be converted to a date and be older than a certain number of years
    public static boolean isOlderThan(TextView obj, int ageLimit)
    {
        // The text must look like "Jan 05, 1990", with English month names.
        return isOlderThan(ageLimit, new SimpleDateFormat("MMM dd, yyyy", Locale.US), obj.getText().toString());
    }


    /**
     * True only when the text parses and the age is at least ageLimit. A parse failure or a year
     * after the current one gives false.
     */
    public static boolean isOlderThan(int ageLimit, SimpleDateFormat format, String stringDate)
    {
        try{
            int month,
                    day,
                    year;

            boolean valid = false;

            Date convertedDate = format.parse(stringDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);

            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 0 is January.
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);

            if(day < 0 || day > 31 || month < 0 || month >12) {
                return false;
            }

            // A later date within the current year passes this check, and getAge then decides.
            if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                return false;
            } else if (getAge(year, month, day) >= ageLimit) {
                valid = true;
            }
            return valid;
        } catch (ParseException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    //Verify if two fields have the same text
    public static boolean isTextMatch(EditText obj1, EditText obj2)
    {
        return (obj1.getText().toString().equals(obj2.getText().toString()));
    }

    //Verify if text field is empty
    public static boolean isEmpty(EditText obj)
    {
        return obj.getText().toString().equals("");
    }

    //Verify if text field is empty
    public static boolean isEmpty(TextView obj)
    {
        return obj == null || obj.getText().length() == 0;
    }

    /**
     * This only checks that "@" and "." appear somewhere in the text.
     */
    public static boolean isValidEmailAddress(String email)
    {
        return (email.contains("@") && email.contains("."));
    }


    //Age in whole years of someone born on the given date
    private static int getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return age;
    }
}
