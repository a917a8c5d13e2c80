/*
 * Fetches a URI's body as a string through clsHTTP and records a message in lastError instead of
 * throwing.
 */
package com.dallanor.lbnews;

import com.dallanor.utilities.clsHTTP;

import java.net.URI;

public class clsJson {
    public String lastError = "";
    public clsJson(){
        lastError = "";
    }
    /**
     * On any exception the result is "" and lastError is set; lastError is never reset between
     * calls.
     */
    public String readJSONInfo(URI sURI){
        String strJSON = "";
        clsHTTP http = new clsHTTP();
        try {
            strJSON = http.get(sURI.toString());

        } catch (Exception e) {
            e.printStackTrace();
            lastError = "Unable to connect to server...";
        }
        return strJSON;
    }

}
