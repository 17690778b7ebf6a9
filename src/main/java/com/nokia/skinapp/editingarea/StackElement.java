package com.nokia.skinapp.editingarea;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is a container for storing the SkinCommands related to
 * a single transcation, for example tiling.
 */
public class StackElement extends ArrayList{

	public StackElement() {}
	
	public StackElement(String op,HashMap initMap, HashMap fnalMap)
	{
		addCommand(op,initMap, fnalMap);
	}

	/**
	 * Adds a command to the stackelement.
	 * @param op : operation of the command
	 * @param initmap :initial values
	 * @param fnalmap :final values
	 */
	public void addCommand(String op, HashMap initmap, HashMap fnalmap)
	{
		HashMap _initmap = initmap;
		HashMap _fnalmap = fnalmap;
		
		// just having final values.
		// add the final values to the previously added element.
		if (initmap.isEmpty())
		{
			int n = this.size()-1;
			if (n >= 0)
			{
				SkinCommand cmd = (SkinCommand)this.get(n);
				if (cmd != null)
				{
					if (cmd.getFinalMap().isEmpty())
					{
						_initmap = cmd.getInitialMap(); // Previous initial
						SkinCommand newcmd = new SkinCommand(op,_initmap,_fnalmap);
						this.set(n,newcmd);
						return;
					}
				}
			}			
		}
		SkinCommand cmd = new SkinCommand(op, _initmap, _fnalmap);
		add(cmd);
	}
}
