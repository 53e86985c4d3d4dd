package com.belravel.common.android.util;

/** A name with its value, e.g. a feature and its title. */
public class NamedValue {

    public String name;
    public String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
