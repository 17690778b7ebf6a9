/*
 * Merges the key, mouse, drop-target, drag-gesture and drag-source listener interfaces into one
 * base for the animation strip controllers. Events a controller must handle are abstract and the
 * rest are empty. Subclasses implement only mouse clicks, presses, entry and exit, key presses,
 * drop-target dragOver and drop, and gesture recognition.
 */
package com.nokia.skinapp.animation;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class Scrollcontroller 
 
 implements KeyListener, MouseListener, DropTargetListener, DragGestureListener, DragSourceListener
 
{

	public abstract void mouseEntered(MouseEvent mouseevent);

	public void keyReleased(KeyEvent keyevent)
	{
	}

	public abstract void keyPressed(KeyEvent keyevent);

	public void keyTyped(KeyEvent keyevent)
	{
	}

	public abstract void mouseExited(MouseEvent mouseevent);

	public abstract void mouseClicked(MouseEvent mouseevent);

	public void mouseReleased(MouseEvent mouseevent)
	{
	}

	public abstract void mousePressed(MouseEvent mouseevent);

	public void dragEnter(DropTargetDragEvent droptargetdragevent)
	{
	}

	public abstract void dragOver(DropTargetDragEvent droptargetdragevent);

	public void dropActionChanged(DropTargetDragEvent droptargetdragevent)
	{
	}

	public void dragExit(DropTargetEvent droptargetevent)
	{
	}

	public abstract void drop(DropTargetDropEvent droptargetdropevent);

	public abstract void dragGestureRecognized(DragGestureEvent draggestureevent);

	public void dragEnter(DragSourceDragEvent dragsourcedragevent)
	{
	}

	/**
	 * Overloads the abstract dragOver for drag-source events; only the drop-target version must be
	 * implemented.
	 */
	public void dragOver(DragSourceDragEvent dragsourcedragevent)
	{
	}

	public void dropActionChanged(DragSourceDragEvent dragsourcedragevent)
	{
	}

	public void dragDropEnd(DragSourceDropEvent dragsourcedropevent)
	{
	}

	public void dragExit(DragSourceEvent dragsourceevent)
	{
	}



}
