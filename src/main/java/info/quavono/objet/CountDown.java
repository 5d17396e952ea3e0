/*
 * Holds an elapsed time split into months, days, hours, minutes and seconds, with plain getters
 * and setters, and renders it as one localized phrase.
 */
package info.quavono.objet;

import android.content.Context;

import info.quavono.science.R;

public class CountDown{

    private int MONTH = 0;
    private int DAYS = 0;
    private int HOURS = 0;
    private int MIN = 0;
    private int SEC = 0;

    /**
     * Only the largest positive unit is shown, checked in order from months down to seconds and
     * formatted with the il_y_a string and that unit's word. For example, MONTH 0, DAYS 3 and
     * HOURS 5 give the text built from "3" and the jours string. When all fields are zero or
     * negative the result is "".
     */
    public String getTextAffichage(Context ctx){
        String text = "";
        if(MONTH > 0){
            text = ctx.getString(R.string.il_y_a, String.valueOf(MONTH), ctx.getString(R.string.mois));
        }else if(DAYS > 0){
            text = ctx.getString(R.string.il_y_a, String.valueOf(DAYS), ctx.getString(R.string.jours));
        }else if(HOURS > 0){
            text = ctx.getString(R.string.il_y_a, String.valueOf(HOURS), ctx.getString(R.string.heures));
        }else if(MIN > 0){
            text = ctx.getString(R.string.il_y_a, String.valueOf(MIN), ctx.getString(R.string.minutes));
        }else if(SEC > 0){
            text = ctx.getString(R.string.il_y_a, String.valueOf(SEC), ctx.getString(R.string.secondes));
        }
        return text;
    }

    public int getDAYS() {
        return DAYS;
    }

    public void setDAYS(int DAYS) {
        this.DAYS = DAYS;
    }

    public int getHOURS() {
        return HOURS;
    }

    public void setHOURS(int HOURS) {
        this.HOURS = HOURS;
    }

    public int getMIN() {
        return MIN;
    }

    public void setMIN(int MIN) {
        this.MIN = MIN;
    }

    public int getSEC() {
        return SEC;
    }

    public void setSEC(int SEC) {
        this.SEC = SEC;
    }

    public int getMONTH() {
        return MONTH;
    }

    public void setMONTH(int MONTH) {
        this.MONTH = MONTH;
    }

}
