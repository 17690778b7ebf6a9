package com.nokia.skinapp.general;

/**
 * Exception used by the skin application.
 */
public class SkinAppException extends java.lang.Exception {
    /**
     * Creates a new <code>SkinAppException</code> instance.
     *
     */
    public SkinAppException() {
    }

    /**
     * Creates a new <code>SkinAppException</code> instance with a given
     * detail message.
     * @param message the detail message
     *
     */
    public SkinAppException(String message) {
        super(message);
    }

    /**
     * Overrides the default toString() of the parent class
     * 
     */
    public String toString() {
        // The prefix is fixed whatever the cause. A null message prints as "null", and all frames
        // come out on one line from Arrays.toString.
        StringBuffer buffer = new StringBuffer();
        buffer.append("File parsing exception ");
        buffer.append(getMessage());
        buffer.append('\n');
        buffer.append("Stack trace:");
        buffer.append('\n');
        buffer.append(java.util.Arrays.toString(this.getStackTrace()));
        return buffer.toString();
    }


}
