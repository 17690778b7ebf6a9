/*
 * Handles the preview dialog's zoom key bindings by turning the event's action command into a zoom
 * factor and passing it to the dialog's canvas. A numeric command is used directly. "+" and "-"
 * step from the dialog's current zoomVal one level at a time between 1 and 6, then through 8, 12
 * and 16, stopping at 1 going down and at 16 going up.
 */
package com.nokia.skinapp.creationpreview;

import com.nokia.skinapp.general.Debug;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomAction extends AbstractAction { 
    private final PreviewDialog dialog;

    ZoomAction(PreviewDialog dialog) {
    	this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String previewAction = e.getActionCommand();
        // -1 marks "not a number": a failed parse, including a null command, leaves it unchanged.
        int value = -1;
        try {
            value = Integer.parseInt(previewAction); 
        } catch (Exception ex) {}

        if(value != -1){
            dialog.canvas.zoomPreviewImage(value);
        }else if(previewAction !=null && previewAction.equals("+")){	  
            double index = 16;
            double value1 = dialog.zoomVal;
            if(value1 == 1){index =2;}
            else if(value1 >= 2 && value1 <6){index =dialog.zoomvalues[(int)dialog.zoomVal +1];}
            else if(value1 >= 6 && value1 <8){index =8;}
            else if(value1 >= 8 && value1 <12){index =12;}
            else if(value1 >= 12 && value1<16){index =16;}
            else if(value1  == 16){
                // Already at the top level 16, so no zoom is requested.
                return;
            }
            dialog.canvas.zoomPreviewImage(index);
        }else if(previewAction !=null && previewAction.equals("-")){	  
            // The default 1 covers zoomVal 2, which no branch below matches.
            double index = 1;
            double value1 = dialog.zoomVal;
            if(value1  == 1){return;}
            if(value1 > 2 && value1 <=6){
                // Example: zoomVal 5 reads zoomvalues[4], giving 4.
                index =dialog.zoomvalues[(int)dialog.zoomVal -1];
            }else if(value1 > 6 && value1 <=8){index =6;}
            else if(value1 > 8 && value1 <=12){index =8;}
            else if(value1 > 8 && value1 <=16){index =12;}
            Debug.out("dec zoomMinue.."+index);
            dialog.canvas.zoomPreviewImage(index);
        }
    }
}
