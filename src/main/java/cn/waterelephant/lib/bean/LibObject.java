/*
 * Gives request, response and bean classes a toString that is their Gson JSON; a new Gson is built
 * on every call.
 */
package cn.waterelephant.lib.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the request, response and bean classes: its text form is its JSON.
 */
public class LibObject implements Serializable {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
