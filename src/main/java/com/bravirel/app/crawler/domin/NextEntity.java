/*
 * Describes the next form the server asks for. method names the call, param lists the visible
 * fields by type code, and hidden carries key-value pairs sent along as they came. interval and
 * times are strings, so a polling step has to parse them. Only ParamEntity.value can be set, so
 * user input is written there, in place.
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The next step the server asks for: the method to call, the fields to show and the hidden values
 * to send along. interval (seconds) and times drive polling steps.
 */
public class NextEntity implements Serializable, KeepInterface {
    private String method;
    private List<ParamEntity> param;
    private List<HiddenEntity> hidden;
    public String type;
    /**
     * Seconds between polls, as text, to be parsed before use.
     */
    public String interval;
    /**
     * Number of polls, as text.
     */
    public String times;

    public String getMethod() {
        return method;
    }

    public List<ParamEntity> getParam() {
        return param;
    }

    public List<HiddenEntity> getHidden() {
        return hidden;
    }

    /**
     * One field. type: 1 name, 2 id card, 3/4/6 text, 5 digits, 7/14 password, 8 image code,
     * 9 SMS code, 13 password twice, 18 read-only digits, 20 SMS to send, 21 QR code.
     */
    public static class ParamEntity implements Serializable, KeepInterface {
        /**
         * Type code from the list above; a field without one reads as 0, which matches no listed
         * type.
         */
        private int type;
        private String key;
        private String title;
        private String hint;
        private String value;
        /**
         * Method to call when the field is refreshed, with refresh_param as its key-value
         * arguments.
         */
        private String refresh_method;
        private List<RefreshParamEntity> refresh_param;
        public String button_name;
        public String detail_hint;

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getHint() {
            return hint;
        }

        public String getValue() {
            return value;
        }

        /**
         * The only setter: the form writes the user's entry here, changing the shared object.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public String getRefresh_method() {
            return refresh_method;
        }

        public List<RefreshParamEntity> getRefresh_param() {
            return refresh_param;
        }

        public static class RefreshParamEntity implements Serializable, KeepInterface {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * A key-value pair the user never sees, sent along with the fields; it has getters only.
     */
    public static class HiddenEntity implements Serializable, KeepInterface {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
