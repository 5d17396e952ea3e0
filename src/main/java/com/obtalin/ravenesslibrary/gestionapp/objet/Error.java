/*
 * Mutable holder for one error outcome: a flag, a message and a numeric code, each read and
 * written on its own through a getter and setter pair.
 */
package com.obtalin.ravenesslibrary.gestionapp.objet;

/**
 * Plain holder. The defaults mean no error, an empty message and code 0.
 */
public class Error {

    /**
     * The setters never tie the three fields together, so a true flag can sit beside an empty
     * message or code 0 unless the caller sets each one.
     */
    private boolean ERROR = false;
    private String ERROR_MESSAGE = "";
    private int ERROR_CODE = 0;

    public boolean isERROR() {
        return ERROR;
    }

    public void setERROR(boolean ERROR) {
        this.ERROR = ERROR;
    }

    public String getERROR_MESSAGE() {
        return ERROR_MESSAGE;
    }

    public void setERROR_MESSAGE(String ERROR_MESSAGE) {
        this.ERROR_MESSAGE = ERROR_MESSAGE;
    }

    public int getERROR_CODE() {
        return ERROR_CODE;
    }

    public void setERROR_CODE(int ERROR_CODE) {
        this.ERROR_CODE = ERROR_CODE;
    }
}
