/*
 * Supplies FixToolBar with the fix list window, the skin, and the currently selected and visible
 * component and entity.
 */
package com.nokia.skinapp.checkout;

import com.nokia.skinapp.model.Component;
import com.nokia.skinapp.model.S60Skin;
import com.nokia.skinapp.model.SkinnableEntity;

public interface IFixToolBarListener {
  FixListWindow getFixWindow();
  ElementImageObject getSelectedEIO();
  S60Skin getSkin();
  Component getSelectedComponent();
  Component getVisibleComponent();
  SkinnableEntity getVisibleSkinnableEntity();
}
