/*
 * Names the three kinds of weekly ad listing, each with a value string that listings are matched
 * against and a display string.
 */
package com.welsavel.obreria.sections.ads;

public enum AdsListingType {
    DIRECT_MAIL("Direct Mail", "DIRECT MAIL"),
    NEWSPAPER("Newspaper", "NEWSPAPER"),
    CLASS_CATALOG("Class Catalog","CLASS CATALOG");

    private final String value;
    private final String display;

    AdsListingType(String value, String display) {
        this.value = value;
        this.display = display;
    }

    /**
     * Trims the input and matches it case-insensitively against either string, so " newspaper "
     * gives NEWSPAPER; null input or no match returns null.
     */
    public static AdsListingType parse(String s){

        if(s != null){
            s = s.trim();
            for(AdsListingType types : AdsListingType.values()){
                if(types.value.equalsIgnoreCase(s) || types.display.equalsIgnoreCase(s)){
                    return types;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public String getValue(){
        return value;
    }

    public String getDisplay(){
        return display;
    }
}
