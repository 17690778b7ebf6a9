package com.nokia.skinapp.editingarea;

import java.util.HashMap;

/**
 * This is a command object class which is used for carrying out the undo or the
 * redo operations. Each SkinCommand object contains attributes specific to the
 * opcode depending upon the kind of operation which it has to do.
 * 
 * 
 */

public class SkinCommand {

    private String opCode = null;

    private HashMap initialMap = null; // intial state of the layout

    private HashMap finalMap = null; // final state of the layout

    /**
     * constructor
     * 
     * @param opCode
     * @param intialMap
     * @param finalMap
     */
    public SkinCommand(String opCode, HashMap intialMap, HashMap finalMap) {
        this.opCode = opCode;
        this.initialMap = intialMap;
        this.finalMap = finalMap;
    }

    /**
     * accessor method to retrieve the opcode
     * 
     * @return the opcode
     */
    public String getOpcode() {
        return opCode;
    }

    /**
     * accessor method to retrieve the initialmap
     * 
     * @return the initial map
     */
    public HashMap getInitialMap() {
        return initialMap;
    }

    /**
     * accessor method to retrieve the finalmap
     * 
     * @return the final map
     */
    public HashMap getFinalMap() {
        return finalMap;
    }

}
