package com.nokia.skinapp.creator;

import com.nokia.skinapp.model.SkinBasicData;

/**
 * Lets the task area (taskarea.TaskModel, TaskController) tell the editor panel what the user
 * picked in it, without naming the panel class.
 */
public interface ITaskListListener
{
    /**
     * A component group was selected in the task area; its components are to be shown.
     */
    void compGrpSelected(SkinBasicData grpCompSkinBasicDt);

    /**
     * The checkout row of the task area was picked.
     */
    void invokeCheckoutDialog();
}
