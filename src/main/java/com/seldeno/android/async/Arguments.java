package com.seldeno.android.async;

/**
 * The values a promise settles with, read back by position.
 */
public class Arguments {

    private final Object[] values;

    public Arguments(Object... values) {
        this.values = values;
    }

    /**
     * Returns the value at index, or null when there are fewer values.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(int index) {
        return index < values.length ? (T) values[index] : null;
    }

    public int size() {
        return values.length;
    }

}
