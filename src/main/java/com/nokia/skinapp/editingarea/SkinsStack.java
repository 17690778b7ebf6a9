package com.nokia.skinapp.editingarea;

import com.nokia.skinapp.general.SkinappJaiUtil;

import java.util.HashMap;
import java.util.Stack;

import javax.media.jai.PlanarImage;

/**
 * The SkinStack is a stack for persisting all the undo/redo
 * operations performed on the applications.
 * This is derived from java stack class.
 */
public class SkinsStack extends Stack
{
	
	SkinEditingArea sea = null;
	/**
	 * Index of the last applied element. Elements above it can be redone, and -1 means there is
	 * nothing to undo.
	 */
	int stackIndex = -1; // points to current location of stack, this is for
						 // performing undo's. 
						 // -ve means stack is empty.
	private String prevOpcode = "NOOPERATION";
	private String prevMouseOp = "NOOPERATION";
	public StackElement  prevSe = null;

	public static final String StartScroll = "StartScroll";
	public static final String Scroll = "Scroll";
	public static final String StopScroll = "StopScroll";
	
	/**
	 * SkinStack's default constructor.
	 */
	public SkinsStack() {}

	/**
	 * SkinStack's constructor with skin editing area.
	 */
	public SkinsStack(SkinEditingArea _sea)
	{
		sea = _sea;
	}
	
	/**
	 * Resets the Skins stack for a new skin.
	 */
	public void resetStack()
	{
		while (!empty())
			pop();
		stackIndex = -1;
	}

	/**
	 * pushes the undo operations onto the Skin stack
	 */
	public void pushOperation(StackElement se)
	{
		// With nothing applied, all entries, including redoable ones, are dropped before the push.
		if (stackIndex == -1)
		{
			resetStack();			
			push(se);
			stackIndex = 0;
			return;
		}
		int n = size();
		// A new operation after undo discards the redo entries. For example, with size 5 and
		// stackIndex 2, indices 3 and 4 are popped, the new element goes to index 3, and
		// stackIndex becomes 3.
		if (stackIndex + 1 < n)
		{
			for (int i = stackIndex + 1; i < n; i++)
				pop();
		}
		push(se);
		stackIndex++;
	}

	/**
	 * resets the prev operation and and the pointer to previous stack element
	 */
	public void resetPrevOperations()
	{
		prevOpcode = "NOOPERATION";
		prevMouseOp = "NOOPERATION";
		prevSe = null;		
	}
	
	/**
	 * Undoes the current stack element and keeps undoing while the
	 * undone elements are skippable ones.
	 */
	public void undo()
	{
		// reset all the previous operations.
		resetPrevOperations();
		boolean next = true;
		while (next && stackIndex >= 0)
		{
			StackElement se = (StackElement) elementAt(stackIndex);
			executeUndoRedo(true, se);
			// The current element is always undone. Undo then continues downward only while the
			// element just undone was skippable, so a run of operator changes stops after the
			// first real operation beneath it.
			next = skipCommand(se);
			stackIndex--;
		}
	}

	/**
	 * Redoes the next stack element and then any following skippable ones.
	 */
	public void redo()
	{
		resetPrevOperations();
		// first redo
		if (stackIndex + 1 < size())
		{
			stackIndex++;
			executeUndoRedo(false, (StackElement)elementAt(stackIndex));
		}
			
		// next check skip the command and next commands are operator changes.
		boolean next = true;
		// The reverse of undo: after one redo, any following skippable elements are replayed too,
		// stopping before the next real operation.
		while (next && stackIndex + 1 < size())
		{
			StackElement se = (StackElement)elementAt(stackIndex+1);
			next = skipCommand(se);
			if (next == false) break;
			stackIndex++;
			executeUndoRedo(false,se);
		}
	}

	/**
	 * add StackElement for commands having string values.
	 */
	public StackElement addToUndo(String opcode, String st1, String st2)
	{
		StackElement se = new StackElement();
		addCommandToElement(se, opcode, st1, st2);
		pushOperation(se);
		prevOpcode = opcode;
		prevSe = se;
		return se;
	}
	
	/**
	 * add StackElement for Zoom Operations
	 */
	public StackElement addToUndo(String opcode, double initZoom, double fnalZoom)
	{
		StackElement se = new StackElement();
		addCommandToElement(se,opcode,initZoom, fnalZoom);		
		pushOperation(se);
		prevOpcode = opcode;
		prevSe = se;		
		return se;
	}
	
	/** add StackElement for Update Cords.
	 *
	 */
	public StackElement addToUndo(String opcode, int initFirstVal, int initSecondVal)
	{
		StackElement se = null;
		// Consecutive UpdateCords calls merge into one element by summing the deltas, and nothing
		// is pushed. For example, (3,4) then (2,-1) store 5 and 3, and one undo applies (-5,-3).
		if (opcode.equals("UpdateCords") && 
			prevOpcode.equals("UpdateCords") &&
			prevSe != null)
		{
			// then merge the previous element and the current command.
			
			se = prevSe;
			// Assumes the merged element's first command is the UpdateCords one.
			SkinCommand cmd = (SkinCommand)se.get(0);
			HashMap map = cmd.getInitialMap();
			Integer num = (Integer)map.get("UpdateCords");
			num = new Integer(num.intValue() + initFirstVal);
			map.put("UpdateCords",num);

			map = cmd.getFinalMap();
			num = (Integer)map.get("UpdateCords");
			num = new Integer(num.intValue() + initSecondVal);
			map.put("UpdateCords",num);
		}
		else
		{
			se = new StackElement();
			addCommandToElement(se,opcode,initFirstVal, initSecondVal);		
			pushOperation(se);
		}
		prevOpcode = opcode;
		prevSe = se;		
		return se;
	}	
	
	/**
	 * add StackElement to SkinStack for 
	 * All the key Pressed and mouse free commands of a previous operation 
	 * get encapsulated in to a "StackElement".
	 */
	public StackElement addToUndo(String opcode, int a, int b, int ax, int ay)
	{
		StackElement se = null;
		se = new StackElement();		
		addCommandToElement(se,opcode,a,b,ax,ay);
		pushOperation(se);
		prevOpcode = opcode;
		prevSe = se;		
		return se;
	}	
	
	/**
	 * add StackElement to SkinStack for 
	 * All the key Pressed and mouse free commands of a previous operation 
	 */
	public StackElement addToUndo(String opcode,Boolean a,Boolean b)
	{
		StackElement se = null;
		se = new StackElement();
		addCommandToElement(se,opcode,a,b);
		pushOperation(se);
		prevOpcode = opcode;
		prevSe = se;
		return se;
	}

	/**
	 * For debugging the skin images the will be useful.
	 * it generates the image from the hashmap object passed 
	 * into it.
	 */
	public void debug(String s, HashMap init, HashMap map)
	{
		PlanarImage input = (PlanarImage)init.get("IMAGE");
		PlanarImage output = (PlanarImage)map.get("RETURNIMAGE");
		SkinappJaiUtil.createDialog(input);
		SkinappJaiUtil.createDialog(output);	
	}	

	/**
	 * Add Stack element to SkinStack for 
	 * All mouse pressed and mouse released commands get encapsulated
	 * into a stack element. precondtion the mouse up and mouse pressed
	 * commands are adjacent.
	 */
	public StackElement addToUndo(HashMap initmap, String s)
	{
		StackElement se = null;
		String opcode = "Mirror";
		// mouse pressed code.
		if (initmap != null && s == SkinsStack.StartScroll)
		{			
			// clone whole the hashmap.
			HashMap init = (HashMap) initmap.clone();
			
			HashMap map = (HashMap)initmap.get("TL");
			if (map != null) init.put("TL",map.clone());
			
			map = (HashMap)initmap.get("T");
			if (map != null) init.put("T",map.clone());			
			
			map = (HashMap)initmap.get("L");
			if (map != null) init.put("L",map.clone());			
			
			map = (HashMap)initmap.get("C");
			if (map != null) init.put("C",map.clone());
			
			map = (HashMap)initmap.get("TR");
			if (map != null) init.put("TR",map.clone());			
			
			map = (HashMap)initmap.get("R");
			if (map != null) init.put("R",map.clone());
			
			map = (HashMap)initmap.get("B");
			if (map != null) init.put("B",map.clone());
			
			map = (HashMap)initmap.get("BL");
			if (map != null) init.put("BL",map.clone());
			
			map = (HashMap)initmap.get("BR");
			if (map != null) init.put("BR",map.clone());

			// The final map stays empty until the matching StopScroll fills it through
			// StackElement.addCommand.
			HashMap fnal = new HashMap();
			se = new StackElement();			
			addCommandToElement(se, init, fnal);
			pushOperation(se);
			prevMouseOp = SkinsStack.StartScroll;
		}
		// mouse released code.
		else if (initmap != null && s == SkinsStack.StopScroll)
		{
			HashMap init = new HashMap();
			HashMap fnal = initmap;
			// Relies on prevSe still being the element pushed at StartScroll. If it is null,
			// addCommandToElement does nothing and null is returned.
			addCommandToElement(prevSe, init, fnal);
			se = prevSe;
		}
		// Set even when neither branch ran, in which case prevSe becomes null.
		prevOpcode = opcode;
		prevSe = se;		
		return se;
	}
	
	
	/**
	 * add command to stack element
	 */
	public void addCommandToElement(StackElement se, HashMap initmap, HashMap fnalmap)
	{
		String opcode = "Mirror";
		if (initmap == null || se == null || fnalmap == null)
			return;
		se.addCommand(opcode,initmap,fnalmap);
	}
	
	/**
	 * add StackElement to SkinStack for 
	 * All mouse pressed and mouse released commands get encapsulated
	 * into a stack element. precondtion the mouse up and mouse pressed
	 * commands are adjacent.
	 */
	public StackElement addToUndo(String opcode, String s, HashMap init, HashMap fnal)
	{
		// Mirror operations are not handled here.
		if (opcode.equals("Mirror"))
			return null;
		// error.
		if (opcode == null || s == null || (init == null && fnal == null))
			return null;
		
		StackElement se = null;
		HashMap null_map = new HashMap();

		// mouse pressed code.
		if (opcode == "Scale" && s == SkinsStack.StartScroll)
		{
			se = new StackElement();			
			addCommandToElement(se, opcode, init, null_map);
			pushOperation(se);
		}
		// mouse released code for scaling
		// need to made sure that stack is adjusted to point to
		// correct stack element then pop operation will add command
		// to previous stack element.
		else if (opcode == "Scale" && s == SkinsStack.StopScroll)
		{
			// A Scale release attaches only right after a Scale press. Here init is stored as the
			// final values.
			if (!prevOpcode.equals("Scale"))
				return null;				
			// forget the previous node just modify the current node to have the
			// scaling element
			addCommandToElement(prevSe, opcode, null_map, init);
			se = prevSe;
		}
		else if (s == SkinsStack.StartScroll)
		{
			if (fnal == null)
				return null;
			se = new StackElement();
			addCommandToElement(se, opcode, init, null_map);
			pushOperation(se);
			prevMouseOp = SkinsStack.StartScroll;
		}
		else if (s == SkinsStack.StopScroll)
		{			
			// A release without a preceding press records nothing, but it still resets the mouse
			// state.
			if (prevMouseOp != SkinsStack.StartScroll)
			{
				prevMouseOp = SkinsStack.StopScroll;
				return null;
			}
			prevMouseOp = SkinsStack.StopScroll;
			// The release must carry the same opcode as the press, or it is not attached.
			if (!prevOpcode.equals(opcode))
			{
				return null;
			}
			addCommandToElement(prevSe, opcode, null_map, fnal);
			se = prevSe;
		}
		else
		{
			return null;
		}
		prevOpcode = opcode;
		prevSe = se;		
		return se;
	}	

	/**
	 * add StackElement to SkinStack for 
	 * All the key Pressed and mouse free commands of a previous operation 
	 * get encapsulated in to a "StackElement".
	 */
	public StackElement addToUndo(String opcode, HashMap init, HashMap fnal)
	{
		// error : the opcode and both maps are required.
		if (opcode == null || init == null || fnal == null)
			return null;
		
		StackElement se = new StackElement();
		addCommandToElement(se,opcode,init, fnal);		
		pushOperation(se);
		prevOpcode = opcode;
		prevSe = se;	
		return se;
	}	
		
	/**
	 * add command to stack element
	 */
	public void addCommandToElement(StackElement se, String op, int val1, int val2)
	{		
		HashMap init = new HashMap();
		HashMap fnal = new HashMap();
		init.put(op,new Integer(val1));
		fnal.put(op,new Integer(val2));
		if (se != null)
			se.addCommand(op,init,fnal);
	}
	
	/**
	 * add the command to a stack element 
	 */
	public void addCommandToElement(StackElement se, String op, int val1, int val2,int val3,int val4)
	{
		HashMap init = new HashMap();
		HashMap fnal = new HashMap();
		init.put(op,new Integer(val1));
		init.put("MouseAncX",new Integer(val3));
		init.put("MouseAncY", new Integer(val4));
		fnal.put(op,new Integer(val2));		
		if (se != null)
			se.addCommand(op,init,fnal);
	}

	
	/**
	 * add the command to a stack element 
	 */
	public void addCommandToElement(StackElement se, String op, double val1, double val2)
	{
		HashMap init = new HashMap();
		HashMap fnal = new HashMap();
		init.put("ZoomFactor", new Double(val1));
		fnal.put("ZoomFactor", new Double(val2));
		if (se != null)
			se.addCommand(op, init, fnal);
	}	

	/**
	 * add the command to a stack element 
	 */
	public void addCommandToElement(StackElement se, String op, Boolean val1, Boolean val2)
	{
		HashMap init = new HashMap();
		HashMap fnal = new HashMap();
		init.put("IMAGECHANGED",val1);
		fnal.put("IMAGECHANGED",val2);
		if (se != null)
			se.addCommand(op,init,fnal);
	}	

	/** Add command to stack element containing string values.
	 */
	public void addCommandToElement(StackElement se, String op, String st1, String st2)
	{
		if (se == null) return;
		HashMap init = new HashMap();
		HashMap fnal = new HashMap();
		init.put(op,st1);
		fnal.put(op,st2);
		se.addCommand(op,init,fnal);
	}	
		
	/**
	 * Add command to stack element having hashmap objects.
	 */
	public void addCommandToElement(StackElement se, String op, HashMap init, HashMap fnal)
	{
		if (op == null || init == null || fnal == null || se == null)
			return;	
		// clone the hashmap objects so that later there are no changes in
		// the contents of the hashmap objects.
		init = (HashMap)init.clone();
		fnal = (HashMap)fnal.clone();
		se.addCommand(op, init, fnal);
	}		

	/**
	 * Returns true if the last command of the element is an operator change,
	 * escape, cords update or image state change, so undo/redo moves past it.
	 */
	public boolean skipCommand(StackElement se)
	{
		// Only the last non-null command decides the result. A null or empty element counts as
		// skippable.
		boolean skip = true;
		if (se == null) return skip;
		
		for(int i = 0; i < se.size(); i++)
		{
			SkinCommand cmd = (SkinCommand)se.get(i);
			if (cmd == null) continue;
			
			String opcode = cmd.getOpcode();
			if (opcode.equals("OperatorChange") || 
				opcode.equals("EscapeOperator") ||
				opcode.equals("UpdateCords")||
				opcode.equals("IMAGECHANGED"))
			{
				skip = true;
			}
			else
			{
				skip = false;
			}
		}
		return skip;
	}
	
	
	/**
	 * execute undo re-do operations.
	 * @param undo		: undo operation if true else redo operation.
	 * @param se		: vector containing list of commands.
	 */
	public void executeUndoRedo(boolean undo, StackElement se)
	{
		if (se == null) return;
		
		// if true, there is a repaint on canvas required. repaint the canvas
		// at end of function.
		boolean repaint = false; 
		
		for (int i = 0; i < se.size(); i++)
		{
			SkinCommand cmd = (SkinCommand)se.get(i);
			if (cmd != null)
				repaint = executeCommand(undo, cmd) || repaint;
		}
		if (repaint) sea.repaint();
	}

	/**
	 * execute a command
	 * @param undo	: if its true then undo command else redo command.
	 * @param cmd	: the command to undo, invokes properly as it has values for initial and final.
	 */
	public boolean executeCommand(boolean undo, SkinCommand cmd)
	{
		if (cmd == null)
			return false;
		String opcode = cmd.getOpcode();
		HashMap init = cmd.getInitialMap();
		HashMap fnal = cmd.getFinalMap();
		SkinEditingModel model = sea.getModel();

		if (model == null)
			return false;
		
		if (opcode.equals("Zoom"))
		{
			Double number = null;
			if (undo)
			{
				number = (Double)init.get("ZoomFactor");
			}
			else
			{
				number = (Double)fnal.get("ZoomFactor");
			}			
			if (number != null)
			{
				double factor = number.doubleValue();
				sea.zoom(factor,true);
			}			
		}
	
		if (opcode.equals("ElementSelection"))
		{
			Integer obj = (Integer) init.get("MouseAncX");
			Integer obj1 = (Integer) init.get("MouseAncY");

			Integer num = null;
			if (undo)
			{				
				num = (Integer)init.get("ElementSelection");
			}
			else
			{
				num = (Integer)fnal.get("ElementSelection");
			}						
			if (num != null && obj != null && obj1 != null)
			{
				int selectedElement = num.intValue();
				int prevX = obj.intValue();
				int prevY = obj1.intValue();
				
				sea.setSelectedElement(selectedElement, prevX, prevY);
				return true;
			}
		}		

		if (opcode.equals("OperatorChange") || opcode.equals("EscapeOperator"))
		{
			// EscapeOperator inverts the direction: undoing an escape takes the path a redo of
			// OperatorChange takes.
			boolean initfstate = undo;
			if (opcode.equals("EscapeOperator")) 
				initfstate = !initfstate;
			
			String fnalOperation = (String)fnal.get(opcode);	
			
			if (initfstate == true)//Previous state
			{
				if (fnalOperation != null)
				{
					// Reset the operation to NOOPERATION
					sea.resetToolBoxOperations("ResetALL");
					// repaint needed.
					return true;
				}
			}
			else
			{
				if (fnalOperation != null &&
					fnalOperation.equals("Mask"))
				{
					sea.mask(0,true);
					return true;
				}
				if (fnalOperation != null &&
						fnalOperation.equals("Mirror"))
				{
						sea.mirror(true);
				}				
			}
			
			return false;
		}
		
		if (opcode.equals("Designaids"))
		{
			model.designAids();
			return true;
		}

		if (opcode.equals("IMAGECHANGED"))
		{
			// Both maps must hold IMAGECHANGED, or unboxing throws a NullPointerException.
			Boolean init_development = (Boolean)init.get("IMAGECHANGED");
			Boolean fnal_develoment = (Boolean)fnal.get("IMAGECHANGED");
			if (undo == true)
			{
				sea.setImageState(init_development.booleanValue(), true);
			}
			else
			{
				sea.setImageState(fnal_develoment.booleanValue(), true);
			}			
			return true;
		}
		
		if(opcode.equals("RESETIMAGE"))
		{
			if (undo == true)
			{
				if (init != null) 
				{
					// Cloned so that removing the reset keys leaves the stored command intact.
					HashMap map = (HashMap)init.clone();
					map.remove("RESETIMAGE");
					map.remove("RESETMASKIMAGE");
					return model.setHashMap(map, map);
				}
			}
			else
			{
				if (fnal != null)
					return model.setHashMap(fnal, fnal);
			}
		}
		
		if (opcode.equals("SEEPARTS"))
		{
			if (undo)
			{
				if (init != null)
				{
					String ch = (String)init.get("SEEPARTS");
					if (ch != null)
					{
						sea.seeParts(ch,true);
					}
				}
			}
			else
			{
				if (fnal != null)
				{
					String ch = (String)fnal.get("SEEPARTS");
					if (ch != null)
					{
						sea.seeParts(ch,true);
					}					
				}
			}
		}
		
		if (opcode.equals("UpdateCords"))
		{
			int initFirstVal = 0, fnalSecondVal = 0;
			Integer num = (Integer) init.get("UpdateCords");
			Integer num1 = (Integer) fnal.get("UpdateCords");

			if (num == null || num1 == null)
				return false;

			initFirstVal = num.intValue();
			fnalSecondVal = num1.intValue();

			if (undo == true)
			{
				// Undo applies the stored deltas negated.
				model.updateAllCords(-initFirstVal,-fnalSecondVal);
			}
			else
			{
				model.updateAllCords(initFirstVal,fnalSecondVal);
			}
			return true;
		}

		if (opcode.equals("MoveOperator"))
		{
			int initFirstVal = 0, fnalSecondVal = 0;
			boolean next = false;
			Boolean obj = (Boolean)init.get("Spacedown");
			if (obj != null)
			{
				next = obj.booleanValue();
			}
			Integer num = (Integer) init.get("MouseAncX");
			Integer num1 = (Integer) init.get("MouseAncY");

			Integer num2 = (Integer) fnal.get("MouseAncX");
			Integer num3 = (Integer) fnal.get("MouseAncY");
			
			// With Spacedown, the move is replayed as the anchor delta init minus final. For
			// example, init (100,50) and final (80,70) give (20,-20), and undo applies (-20,20).
			// Without Spacedown, the whole stored map is restored.
			if (next == true)
			{
				if (num != null && num1 != null && 
					num2 != null && num3 != null)
				{
					initFirstVal = num.intValue() - num2.intValue();
					fnalSecondVal = num1.intValue() - num3.intValue();
				}
			}

			if (undo == true)
			{				
				if (init != null)
				{
					if (next == true)
						model.updateAllCords(-initFirstVal,-fnalSecondVal );
					else
						return model.setHashMap(init,init);
				}
			}
			else
			{
				if (fnal != null)
				{
					if (next == true)
						model.updateAllCords(initFirstVal, fnalSecondVal);
					else
						return model.setHashMap(fnal,fnal);					
				}
			}
			return true;
		}
		
		// Mirror operation.
		if (opcode.equals("Mirror"))
		{
			boolean next = false, next1 = false;
			// restore original flipping state
			if (fnal.get("DRAWAXISX") != null)
				next = ((Boolean)fnal.get("DRAWAXISX")).booleanValue();
			if (fnal.get("DRAWAXISY") != null)
				next1 = ((Boolean)fnal.get("DRAWAXISY")).booleanValue();

			if (undo == true)
			{
				if (init != null)
					sea.setMirrorHashMap(init,next,next1);
			}
			else
			{
				if (fnal != null)
					sea.setMirrorHashMap(fnal,next,next1);
			}
			return true;
		}
			
		// Drawing mask
		if (opcode.equals("Mask"))
		{
			if (undo)
			{
				if (init != null)
				{
					Object obj = init.get("MASKIMAGE");
					if (obj == null)
					{
						// This writes into the stored init map itself, so the key stays for later
						// replays.
						init.put("RESETMASKIMAGE",null);
					}
					return model.setHashMap(init, init);	
				}
			}
			else
			{
				if (fnal != null)
				{	
					return model.setHashMap(fnal, fnal);
				}
			}
		}
		
		// this lot of opearation pushes back the hashmaps on to model
		// in this case it performs setting of image and restoring.
		// no drawing of mask.
		if (opcode.equals("Tile") || opcode.equals("Colorize") ||
			opcode.equals("Dimm") || opcode.equals("Icons") ||
			opcode.equals( "Scale") || opcode.equals("SETIMAGE") ||
			opcode.equals("Rotate"))
		{
			if (undo == true)
			{
				if (init != null)
				{
					return model.setHashMap(init,init);
				}
			}
			else
			{
				if (fnal != null)
				{
					return model.setHashMap(fnal,fnal);
				}
			}
		}
		// repaint return false.
		return false;
	}

	public void stackTrace()
	{
		for(int i = size() - 1;  i >=0 ; i--)
		{
			StackElement se = (StackElement)elementAt(i);
			for(int j = se.size() - 1; j >= 0; j--)
			{
				SkinCommand  cmd = (SkinCommand) se.get(j);
			}
		}
	}
}
