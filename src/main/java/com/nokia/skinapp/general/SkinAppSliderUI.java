/*
 * Paints a slider in the Metal style using sizes, thumb icons and colours taken from UIManager.
 * installUI loads these values and the optional fill flag. getTrackWidth makes the track thickness
 * follow the thumb size. paintTrack works in coordinates relative to the track: it draws a black
 * baseline when the slider is enabled or a shadow outline when it is disabled. When filling is on,
 * it also fills the track up to the centre of the thumb.
 */
package com.nokia.skinapp.general;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * This class repaints the slider bar, in the same way as metal look and feel.<br>
 * @see javax.swing.plaf.metal.MetalSliderUI
 */
public class SkinAppSliderUI extends MetalSliderUI
{

    public static ComponentUI createUI(JComponent c)
    {
        return (new SkinAppSliderUI());
    }

    public void installUI(JComponent c)
    {
        // Sizes and icons are set before super.installUI(c) so that the base installation, which
        // sizes the thumb from these icons, can use them.
        trackWidth = (Integer)UIManager.get("Slider.trackWidth");
        tickLength = (Integer)UIManager.get("Slider.majorTickLength");
        horizThumbIcon = UIManager.getIcon("Slider.horizontalThumbIcon");
        vertThumbIcon = UIManager.getIcon("Slider.verticalThumbIcon");
        super.installUI(c);
        thumbColor = UIManager.getColor("Slider.thumb");
        highlightColor = UIManager.getColor("Slider.highlight");
        darkShadowColor = UIManager.getColor("Slider.darkShadow");
        // Clicking the track moves the value by unit increments rather than by block increments.
        scrollListener.setScrollByBlock(false);
        // The JSlider.isFilled client property is read only if it is present; when it is absent,
        // filledSlider keeps the value the base class gave it.
        Object sliderFilledProp = c.getClientProperty("JSlider.isFilled");
        if(sliderFilledProp != null) {
            filledSlider = ((Boolean)sliderFilledProp).booleanValue();
        }
    }

    /**
     * This function gets the track width of the Slider.
     * @return int - the width of the Slider
     * @see javax.swing.plaf.metal.MetalSliderUI
     */
    protected int getTrackWidth()
    {
        // Orientation 0 is horizontal. The track is 3/16 of the thumb's cross size, so a thumb 16
        // pixels high gives (int)(0.1875*16) = 3.
        if(slider.getOrientation() == 0) {
            return (int)(0.1875 * (double)thumbRect.height);
        } else {
            return (int)(0.1875 * (double)thumbRect.width);
        }
    }

    /**
     * This function paints the track, with regard to orientation of the slider.
     * @param g Graphics - the graphics reference
     * @see javax.swing.plaf.metal.MetalSliderUI
     */
    public void paintTrack(Graphics g)
    {
        Color trackColor = !slider.isEnabled() ? MetalLookAndFeel.getControlShadow() : slider.getForeground();
        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
        // From here on, all coordinates are relative to the track origin; the matching translate
        // at the end restores the Graphics state.
        g.translate(trackRect.x, trackRect.y);
        int tickBottomY = 0;
        int tickTopY = 0;
        int tickLeftX = 0;
        int tickRightX = 0;
        if(slider.getOrientation() == 0) {
            // Example: track height 20, overhang 4 and track width 3 give a bottom of 15 and a top
            // of 13.
            tickBottomY = (trackRect.height - 1) - getThumbOverhang();
            tickTopY = tickBottomY - (getTrackWidth() - 1);
            tickRightX = trackRect.width - 1;
        } else {
            // In left-to-right order a vertical track sits against the right edge, less the
            // overhang; otherwise it sits at the overhang offset from the left.
            if(leftToRight) {
                tickLeftX = (trackRect.width - getThumbOverhang()) - getTrackWidth();
                tickRightX = (trackRect.width - getThumbOverhang()) - 1;
            } else {
                tickLeftX = getThumbOverhang();
                tickRightX = (getThumbOverhang() + getTrackWidth()) - 1;
            }
            tickBottomY = trackRect.height - 1;
        }
        if(slider.isEnabled()) {
            g.setColor(Color.black);
            g.drawLine(tickLeftX + 1, tickBottomY - 1, tickRightX, tickBottomY - 1);
        } else {
            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawRect(tickLeftX, tickTopY, (tickRightX - tickLeftX) - 1, (tickBottomY - tickTopY) - 1);
        }
        int middleOfThumb = 0;
        int fillTop = 0;
        int fillLeft = 0;
        int fillBottom = 0;
        int fillRight = 0;
        if(filledSlider) {
            if(slider.getOrientation() == 0) {
                // The thumb centre is converted into track-relative coordinates so that it can
                // serve as one end of the fill.
                middleOfThumb = (thumbRect.x + thumbRect.width / 2) - trackRect.x;
                // An enabled track is inset by one pixel so the fill stays inside the line drawn
                // on the track.
                fillTop = !slider.isEnabled() ? tickTopY : tickTopY + 1;
                fillBottom = !slider.isEnabled() ? tickBottomY - 1 : tickBottomY - 2;
                // Not inverted means the fill runs from the minimum end to the thumb; inverted
                // means it runs from the thumb to the far end.
                if(!drawInverted()) {
                    fillLeft = !slider.isEnabled() ? tickLeftX : tickLeftX + 1;
                    fillRight = middleOfThumb;
                } else {
                    fillLeft = middleOfThumb;
                    fillRight = !slider.isEnabled() ? tickRightX - 1 : tickRightX - 2;
                }
            } else {
                middleOfThumb = (thumbRect.y + thumbRect.height / 2) - trackRect.y;
                fillLeft = !slider.isEnabled() ? tickLeftX : tickLeftX + 1;
                fillRight = !slider.isEnabled() ? tickRightX - 1 : tickRightX - 2;
                if(!drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = !slider.isEnabled() ? tickBottomY - 1 : tickBottomY - 2;
                } else {
                    fillTop = !slider.isEnabled() ? tickTopY : tickTopY + 1;
                    fillBottom = middleOfThumb;
                }
            }
        }
        if(slider.isEnabled()) {
            if(filledSlider) {
                g.setColor(slider.getBackground());
                // Background-coloured top and left edges give a bevel, then the shadow fill is
                // offset one pixel inside them.
                g.drawLine(fillLeft, fillTop, fillRight, fillTop);
                g.drawLine(fillLeft, fillTop, fillLeft, fillBottom);
                g.setColor(MetalLookAndFeel.getControlShadow());
                g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop);
            }
        } else {
            if(filledSlider) {
                g.setColor(MetalLookAndFeel.getControlShadow());
                g.fillRect(fillLeft, fillTop, fillRight - fillLeft, tickBottomY - tickTopY);
            }
        }
        g.translate(-trackRect.x, -trackRect.y);
    }

}
