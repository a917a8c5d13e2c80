/*
 * Turns two Date values into whole-unit differences and into a short Arabic relative-time phrase.
 * Each diff method floors both epoch-millisecond times to its unit before subtracting, so it
 * counts unit boundaries crossed rather than full units elapsed. getDiffDate tries seconds, then
 * minutes, then hours, then days, and stops at the first unit that fits.
 */
package com.dallanor.lbnews;

import java.util.Date;

public class clsDateDiff {
    /**
     * The unit constants are in milliseconds to match Date.getTime(); YEAR_MILLIS ignores leap
     * days.
     */
    public static final long SECOND_MILLIS = 1000;
    public static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    public static final long YEAR_MILLIS = 365 * DAY_MILLIS;

    /**
     * Boundaries are UTC days from the epoch, so 23:59:59 to 00:00:01 the next day (UTC) gives 1,
     * although only two seconds passed.
     */
    public static int daysDiff(Date fechainicial, Date fechafinal) {

        int daysdiff = 0;

        // If either date is null the result is 0, the same as equal dates; a final date before the
        // initial one gives a negative count.
        if (fechainicial != null && fechafinal != null) {
            long diff = fechafinal.getTime() / DAY_MILLIS -
                    fechainicial.getTime() / DAY_MILLIS;
            // The cast to int wraps if the difference is past the int range, which secondsDiff
            // reaches after about 68 years.
            daysdiff = (int) diff;
        }
        return daysdiff;

    }

    public static int hoursDiff(Date fechainicial, Date fechafinal) {

        int hoursdiff = 0;

        if (fechainicial != null && fechafinal != null) {
            long diff = fechafinal.getTime() / (HOUR_MILLIS) -
                    fechainicial.getTime() /HOUR_MILLIS;
            hoursdiff = (int) diff;
        }
        return hoursdiff;

    }

    public static int minutesDiff(Date fechainicial, Date fechafinal) {

        int minutesdiff = 0;

        if (fechainicial != null && fechafinal != null) {
            long diff = fechafinal.getTime() / (MINUTE_MILLIS) -
                    fechainicial.getTime() /MINUTE_MILLIS;
            minutesdiff = (int) diff;
        }
        return minutesdiff;

    }

    public static int secondsDiff(Date fechainicial, Date fechafinal) {

        int secondsdiff = 0;

        if (fechainicial != null && fechafinal != null) {
            long diff = fechafinal.getTime() / (SECOND_MILLIS) -
                    fechainicial.getTime() /SECOND_MILLIS;
            secondsdiff = (int) diff;
        }
        return secondsdiff;

    }
    /**
     * Unlike the helpers this is an instance method, so a caller needs an object.
     */
    public  String getDiffDate(Date fechaInicial, Date fechaFinal) {
        int secs = secondsDiff(fechaInicial, fechaFinal);
        String stDiff = "";

        // Negative differences land here too and take the 3 to 10 wording.
        if (secs<60){
            // In each unit, 1 and 2 get fixed phrases; a count over 10 gets one suffix word, and
            // any other count (3 to 10, 0 or negative) gets another.
            if (secs==1){
                stDiff = "منذ  ثانية";
            }else if (secs ==2){
                stDiff = "منذ  ثانيتين";
            }else if (secs>10){
                stDiff = "منذ "+ secs + " ثانية ";
            }else{
                stDiff = " منذ "+ secs + " ثواني ";
            }
        }else{
            // Because of boundary counting, a span of 60 to 119 seconds can give 1 or 2 minutes
            // here.
            secs = minutesDiff(fechaInicial, fechaFinal);
            if (secs<60){
                if (secs==1){
                    stDiff = "منذ دقيقة واحدة";
                }else if (secs ==2){
                    stDiff = "منذ دقيقتين ";
                }else if (secs>10){
                    stDiff = " منذ " + String.valueOf(secs) + " دقيقة " ;
                }else{
                    stDiff = " منذ "+ secs + " دقائق ";
                }
            }else{
                secs = hoursDiff(fechaInicial, fechaFinal);
                // Days have no upper branch, so a year gives a phrase like " منذ 365 يوم ".
                if (secs < 24){
                    if (secs==1){
                        stDiff = "منذ ساعة واحدة";
                    }else if (secs ==2){
                        stDiff = "منذ ساعتين";
                    }else if (secs>10){
                        stDiff = " منذ " + secs + "ساعة  " ;
                    }else{
                        stDiff = " منذ " + secs + " ساعات ";
                    }

                }else{
                    secs = daysDiff(fechaInicial, fechaFinal);
                    if (secs==1){
                        stDiff = "منذ يوم واحد";
                    }else if (secs ==2){
                        stDiff = "منذ يومين";
                    }else if (secs>10){
                        stDiff = " منذ " + secs + " يوم " ;
                    }else{
                        stDiff = " منذ " + secs  +" ايام ";
                    }
                }

            }
        }
        return stDiff;
    }




}
