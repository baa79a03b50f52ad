package com.taobao.alijk.model;

/**
 * Reduce-type promotions an offer can carry (itemInfo.fullReduceType).
 */
public class FullReduce {

    public enum Type {
        FULL_REDUCE(1, "满减"),
        FULL_DISCOUNT(2, "满折"),
        FULL_GIFT(3, "满赠");

        private final int code;
        private final String name;

        Type(int code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * The tag text of a reduce type; null when the offer has none (0 or an unknown code).
         */
        public static String getName(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type.name;
                }
            }
            return null;
        }
    }
}
