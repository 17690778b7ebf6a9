/*
 * Holds the in-memory model of one theme: a tree of tasks, component groups, components, elements
 * and parts kept as children, plus theme-wide data such as per-language names, supported phones
 * and modes, screen size, keys and flags. Lookups walk that tree level by level, skip link nodes,
 * and getSkinnableEntity tries element id, then part id, then element name. Colours come from
 * colour entities in the tree, and scroll colours are sampled from a gradient image. clone copies
 * the tree, then re-points each link at the copy's own nodes by name or id. The temp and default
 * directories are made on first request.
 */
package com.nokia.skinapp.model;

import com.nokia.skinapp.general.Debug;
import com.nokia.skinapp.general.SkinAppBundle;
import com.nokia.skinapp.general.SkinAppException;
import com.nokia.skinapp.general.SkinAppUtils;
import com.nokia.skinapp.general.SkinappJaiUtil;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class S60Skin extends SkinBasicData {

	private S60SkinPreview skinPreview = null; 
	private S60SkinAnimation skinAnimation = null;
	/**
	 * Phone identifiers; setSupportedPhones adds to this set rather than replacing it, and
	 * getDefaultSkinDir needs at least one entry.
	 */
	private Set supportedPhoneSet = new HashSet();
	private Set supportedCommModesSet = new HashSet();
	private String choosenCommMode;
	private SkinImage background = new SkinImage();
	/**
	 * Theme names keyed by Integer language code; key 1 is the one getName returns.
	 */
	private Map skinNames = new HashMap();
	/**
	 * Images being edited, keyed by name; a later add under the same name replaces the earlier
	 * image.
	 */
	private Map editEntities = new HashMap();
	private int w,h;
	/**
	 * Three strings stored by setBackground(String[]), kept apart from the background image above.
	 */
	private String[] backGround = new String[3];
	private boolean leanData = false;
	private boolean fullData = false;
	private boolean copyDisabled = false;
	private String skinDir;
    private String defaultSkinDir;
	/**
	 * Created lazily by getTempDir and removed by close; null means no directory exists yet.
	 */
	private String tempDir;
	


	/**
	 * Deletes the temp directory if one was created; any failure is only logged, so close never
	 * throws.
	 */
	public void close()
	{
		try
		{
		if(tempDir!=null)
		{
			SkinAppUtils.deleteDirectory(tempDir);
			// the skin stays in My Works: its next blank images go to a new temp directory
			tempDir = null;
		}
		}catch(Exception e)
		{
			Debug.out(this,e.getMessage());
		}
	}


	/**
	 * Returns the same directory on each call until close resets it; the first call creates a
	 * uniquely named "ThemeTool" directory under the system temp directory.
	 */
	public String getTempDir()throws SkinAppException
	{
		if(tempDir==null)
		{
			String sysTempDir = SkinAppUtils.getTempDirectory();
			String rootName = getAttributeValue("package") == null && getName() == null ? "ThemeTool" : getPackage();
			tempDir = SkinAppUtils.generateUniqueDirectoryName(sysTempDir,"ThemeTool");

			if(tempDir!=null) 
			{
				SkinAppUtils.createDirectory(tempDir);
			}
		}
		return tempDir;
	}

	public boolean isLean()
	{
		return leanData;
	}

	public boolean isFat()
	{
		return fullData;
	}

	void setLean(boolean value)
	{
		leanData = value;
	}

	void setFat(boolean value)
	{
		fullData = value;
	}

	public void setSkinDir(String skinDirName)
	{
		// A relative name resolves against the process working directory, so the stored path is
		// absolute from here on.
		skinDir = new File(skinDirName).getAbsolutePath();
	}

	public String getSkinDir()
	{
		return skinDir;
	}
    
    private void setDefaultSkinDir(String defaultDir)
    {
        this.defaultSkinDir = defaultDir;
    }

    /**
     * Computed once and cached: the MYWORKS_DIR property joined with a supported phone id.
     */
    public String getDefaultSkinDir() throws SkinAppException
    {
        if(defaultSkinDir==null)
        {
            String myWorksDir = SkinAppBundle.getPropBundle().getString("MYWORKS_DIR");
            // The phone set must not be empty or indexing [0] fails; with several phones, the one
            // picked follows HashSet iteration order, not insertion order.
            defaultSkinDir = SkinAppUtils.makeAbsolutePath(myWorksDir, (String)getSupportedPhones().toArray()[0]);
                setDefaultSkinDir(defaultSkinDir);
            
        }
        return defaultSkinDir;
    }
	
	/**
	 * Prefers the image of the "background" entity in the tree; if that entity is missing, has no
	 * image, or getImage throws, the field set by setBackground(SkinImage) is returned.
	 */
	public SkinImage getBackGround()
	{
		SkinnableEntity back = getSkinnableEntity("background");
		
		if(back!=null)
		{
			try
			{
				SkinImage si = back.getImage();
				if(si==null)
					return background;
				else
					return si;
			}catch(SkinAppException e){}
		}
		return background;
		
	}

	public void setBackground(SkinImage image)
	{
		background=image;
	}
	public void setBackground(String[] backg)
	{
		// The array must hold at least three entries; only the first three are copied.
		backGround[0] = backg[0];
		backGround[1] = backg[1];
		backGround[2] = backg[2];
	}

	
	
	/**
	 * Keeps the "name1" attribute and the language-1 entry of skinNames in step, and getName reads
	 * the latter.
	 */
	public void setName(String name)
	{
		synchronized(this)
		{
			attributes.put("name1",name);
			setLangName(1,name);
		}
	}
	
	public String getName()
	{
		
		return (String) skinNames.get(new Integer(1));
	}
    
   	/**
   	 * New tasks are checked against link.children. If the new task has a "childname" attribute, an
   	 * existing task with the same childname (case-insensitive) makes the call return without
   	 * adding anything; otherwise an existing task with the same name (case-insensitive) gets the
   	 * new task merged into it instead of a second copy. Any failure, including a child that is not
   	 * a Task, becomes a SkinAppException.
   	 */
   	public void addChild(Object child)throws SkinAppException
	{
		try
		{
			int found = 0;
			Task task = (Task)child;
			String taskName = task.getName();
			Task existingTask = null;
			Object range1 = null, range2=null;
			if(link.children!=null)
			{
				for(int i=0; i<link.children.size(); i++ )
				{
                    existingTask=(Task)link.children.get(i);
                    if(task.getAttribute().containsKey("childname")){
                        String currentChildName = task.getAttributeValue("childname");
                        String childName = existingTask.getAttributeValue("childname");
                        if(childName!=null && childName.equalsIgnoreCase(currentChildName)){
                            return;
                        }
                    }else{
					if(existingTask.getName().equalsIgnoreCase(taskName)){
                       found = 1;
					   break;
                    }
                  }

				}
			}
			if(found==0)
			{
			synchronized(this)
			{
			  // The new task's parent becomes this skin, and the child list is created on the
			  // first add.
			  task.setParent(this);
			  if(link.children==null)
				link.children = new ArrayList();
			  link.children.add(task);
				
			}
			}else
			{
				existingTask.merge(task);
			}
			
		}catch(Exception e)
		{
			throw new SkinAppException("Adding task to S60 failed : "+e.getMessage());
		}
	}
	
	/**
	 * Flattens four levels: each task's groups, each group's components, each component's
	 * elements. Link nodes are included and null child lists are skipped, so an empty tree gives
	 * an empty list, never null.
	 */
	public List getAllElements()
	{
		
		List elements = new ArrayList();
		List tasks = getChildren();
		if(tasks!=null)
		{
			for(int i=0; i<tasks.size(); i++)
			{
				SkinBasicData task = (SkinBasicData)tasks.get(i);
				List comGroups = task.getChildren();
				if(comGroups!=null)
				{
					for(int j=0; j<comGroups.size(); j++)
					{
						SkinBasicData comGroup = (SkinBasicData)comGroups.get(j);
						List comps = comGroup.getChildren();
						if(comps!=null)
						{
							for(int k=0; k<comps.size(); k++)
							{
									SkinBasicData comp = (SkinBasicData)comps.get(k);
									List elems = comp.getChildren();
									if(elems!=null)
									elements.addAll(elems);
								
							}
						}
					}
						
				}
					
				
			}
		}
		return elements;
		
	}
	private List getAllTasks()
	{
		return getChildren();
	}
	/**
	 * Collects the children of every task, links included; the list is rebuilt on each call.
	 */
	private List getAllComponentGroups()
	{
		List comGroups=new ArrayList();
		List tasks = getChildren();
		if(tasks!=null)
		{
			for(int i=0; i<tasks.size(); i++)
			{
				List groups = (List)((SkinBasicData)tasks.get(i)).getChildren();
				if(groups!=null)
				{
						comGroups.addAll(groups);
				}
			}
		}
		return comGroups;
			
	}
	/**
	 * Collects the children of every component group across all tasks, links included.
	 */
	public List getAllComponents()
	{
		List components = new ArrayList();
		List tasks = getChildren();
		if(tasks!=null)
		{
			for(int i=0; i<tasks.size(); i++)
			{
				List groups = (List)((SkinBasicData)tasks.get(i)).getChildren();
				if(groups!=null)
				{
					for(int j=0; j<groups.size(); j++)
					{
						List comps = (List)((SkinBasicData)groups.get(j)).getChildren();
						if(comps!=null)
						{
							components.addAll(comps);
						}
						
					}
				}
			}
		}
		return components;
			
	}
	
	/**
	 * Case-insensitive name match over the tasks, ignoring link entries; the first match wins and
	 * null means none.
	 */
	public SkinBasicData getTask(String taskName)
	{
		SkinBasicData task= null;
	
		List tasks = getAllTasks();
		if(tasks!=null)
		{
			for(int i=0; i<tasks.size(); i++)
			{
				task = (SkinBasicData)tasks.get(i);
				if(!task.isLink()  && task.getName().equalsIgnoreCase(taskName))
				{
					return task;
				}
			}
		}
		return null;
	}
	/**
	 * Same rule as getTask one level down; the group list is rebuilt each call, so every lookup
	 * rescans the tree.
	 */
	public SkinBasicData getComponentGroup(String comGroupName)
	{
		SkinBasicData currComGroup= null;
		List comGroups = getAllComponentGroups();
		
		if(comGroups!=null)
		{
			for(int i=0; i<comGroups.size(); i++)
			{
				currComGroup = (SkinBasicData)comGroups.get(i);
				if(!currComGroup.isLink() && currComGroup.getName().equalsIgnoreCase(comGroupName))
				{
					return currComGroup;
				}
			}
		}
		
		return null;
	}
	/**
	 * Same rule as getTask over all components.
	 */
	public SkinBasicData getComponent(String compName)
	{
		SkinBasicData currComp= null;
		List components =  getAllComponents();
		
		if(components!=null)
		{
			for(int i=0; i<components.size(); i++)
			{
				currComp = (SkinBasicData)components.get(i);
				if(!currComp.isLink() && currComp.getName().equalsIgnoreCase(compName))
				{
					return currComp;
				}
			}
		}
		return null;
	}
	/**
	 * Searches every element by its "id" attribute, case-insensitively, skipping links; a null id
	 * returns null at once.
	 */
	public Element getElementWithId(String id)
	{
		if(id==null){return null;}
		
		List allElements = getAllElements();
		if(allElements!=null)
		{
			for(int i=0; i<allElements.size(); i++)
			{
				Element element = (Element)allElements.get(i);
				if(!element.isLink())
				{
					String eId = element.getAttributeValue("id");
					if(eId!=null && id.equalsIgnoreCase(eId))
					{
						return element;
					}
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Same search as getElementWithId, but it compares the element's name instead of its id.
	 */
	public Element getElementWithName(String name)
	{
		if(name==null){return null;}

		List allElements = getAllElements();
		if(allElements!=null)
		{
			for(int i=0; i<allElements.size(); i++)
			{
				Element element = (Element)allElements.get(i);
				if(!element.isLink())
				{
					String eId = element.getAttributeValue("id");
					String eName = element.getName();
					if(eName!=null && name.equalsIgnoreCase(eName))
					{
						return element;
					}
				}
			}
		}
		return null;
	}
	
		
	/**
	 * Accepts a bare key or a string carrying "<id>" or "<name>" tagged info; a tagged value
	 * replaces the key when present, with "<id>" checked first.
	 */
	public SkinnableEntity getSkinnableEntity(String idORname)
	{
		if(idORname == null){return null;}
		
		String first = SkinAppUtils.getTaggedInfo(idORname, "<id>");
		String second = first == null ? SkinAppUtils.getTaggedInfo(idORname, "<name>") : null;
		
		if(first!=null)
		{
			idORname = first;
		}else
		if(second!=null)
		{
			idORname = second;
		}

		SkinnableEntity currEntity=null;
				
		// The first hit is returned, so an element id match beats a part id match, and both beat
		// an element name match.
		currEntity=getElementWithId(idORname);
		if(currEntity==null)
		currEntity=getPartWithId(idORname);
		
		if(currEntity==null)
		currEntity=getElementWithName(idORname);
		
			
		return currEntity;
	}
	

	/**
	 * Visits the parts under every element, link elements included, and returns the first non-link
	 * part whose "id" matches case-insensitively.
	 */
	public Part getPartWithId(String id)
	{
		if(id==null){return null;}
		
		List elements = getAllElements();
		if(elements!=null)
		{
			for(int i=0; i<elements.size(); i++)
			{
				List parts = (List)((Element)elements.get(i)).getChildren();
				if(parts!=null)
				{
					for(int j=0; j<parts.size(); j++)
					{
						Part part = (Part)parts.get(j);
						if(!part.isLink())
						{
							String pId = part.getAttributeValue("id");
							if(pId!=null && id.equalsIgnoreCase(pId))
							{
								return part;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
		
	/**
	 * skinPreview must not be null; its parent becomes this skin, which is how clone points the
	 * copied preview at the copy.
	 */
	public void setSkinPreview(S60SkinPreview skinPreview)
	{	
		skinPreview.setParent(this);
		this.skinPreview = skinPreview;
	}
	
	public void setSkinAnimation(S60SkinAnimation skinAnimation)
	{
		this.skinAnimation = skinAnimation;
	}
	
	public S60SkinPreview getSkinPreview()
	{
		return skinPreview;
	}
	
	public S60SkinAnimation getSkinAnimation()
	{
		return skinAnimation;
	}

	public void setSupportedPhones(Set moduleNos)
	{
		supportedPhoneSet.addAll(moduleNos);
	}
	public Set getSupportedPhones()
	{
		return supportedPhoneSet;
	}

	public void setSupportedCommModes(Set commModes)
	{           
		supportedCommModesSet.addAll(commModes);
	}
	public Set getSupportedCommModes()
	{               
		return  supportedCommModesSet;
	}

	/**
	 * A mode not already in the supported set is silently ignored, so setSupportedCommModes must
	 * be called first.
	 */
	public void setSelectedCommModes(String commMode)
	{               
        if(supportedCommModesSet.contains(commMode))
            this.choosenCommMode = commMode;
	}
	public String getSelectedCommModes()
	{               
		return  choosenCommMode;
	}
	public void setLangName(int langCode,String name)
	{
		synchronized(this)
		{
			skinNames.put(new Integer(langCode),name);
		}
	}
	
	/**
	 * Merges into the existing names; entries for other languages stay.
	 */
	public void setLangName(Map nameSet)
	{
		synchronized(this)
		{
			skinNames.putAll(nameSet);
		}
	}
	
	public Map getLangName()
	{
		return skinNames;
	}

	
	/**
	 * Both arguments must be non-null or SkinAppException is thrown; a second image under the same
	 * name replaces the first.
	 */
	public void addToEditList(String name,SkinImage image)throws SkinAppException
	{
		if(name!=null && image!=null)
		{
			synchronized(this)
			{
			  editEntities.put(name,image);
			}
		}else
		{
			throw new SkinAppException("Cannot add null data");
		}
	}

	public void clearEditList()
	{
		synchronized(this)
		{
			editEntities.clear();
		}
	}
	
	public SkinImage getFromEditList(String name)
	{
		return (SkinImage)editEntities.get(name);
	}

	public void setScreenDim(int width, int height)
	{
		w = width; 
		h = height;
	}
	
	/**
	 * The width from setScreenDim, zero until it is called.
	 */
	public int W()
	{
		return w;
	}

	public int H()
	{
		return h;
	}
	
	public void setCopyDisabled(boolean copyDisabled)
	{
		this.copyDisabled = copyDisabled;
	}
	
	public boolean isCopyDisabled()
	{
		return copyDisabled;
	}
	
	
	
	/*
		the inside space character of the phrase is removed and each of the words are capitalized.
	*/
	public void setPackage(String name)
	{
		
		
		StringBuffer buffer = new StringBuffer();
		StringTokenizer tk = new StringTokenizer(name.trim()," ");
		
		while (tk.hasMoreTokens())
		{
			int len = buffer.length();
			String tok = tk.nextToken();
			buffer.append(tok);
			// Each token is appended and its first character, at offset len, is upper-cased; "
			// dark blue night " gives "DarkBlueNight". Only first letters change.
			buffer.setCharAt(len, Character.toUpperCase(tok.charAt(0)));			
		}

		synchronized(this)
		{
			attributes.put("package",buffer.toString());
		}		
	}

	/**
	 * When there is no "package" attribute, one is derived from getName through setPackage and
	 * stored, so later calls return the stored value.
	 */
	public String getPackage()
	{
		String pkg = getAttributeValue("package");
		if(pkg==null)
		{
		    setPackage(getName());
		    pkg = getAttributeValue("package");				
		}
		
		return pkg;
	}
	
	/**
	 * Starts from super.clone, which shares every field, then replaces the shared parts with
	 * copies. The order matters: updateLinksInClone searches the clone's children, which must
	 * already be the cloned tasks.
	 */
	public Object clone()throws CloneNotSupportedException
	{

		S60Skin tempClone = null;    
	    
		tempClone = (S60Skin)super.clone();

		// setSkinPreview also makes the copied preview's parent the clone.
		tempClone.setSkinPreview((S60SkinPreview)((SkinBasicData)tempClone.getSkinPreview()).clone());
		tempClone.setSkinAnimation((S60SkinAnimation)((SkinBasicData)tempClone.getSkinAnimation()).clone());
		
		// The maps and sets get fresh copies, so changes to the clone's names, attributes, edit
		// list, phones or modes do not reach this skin; the values inside are shared.
		tempClone.skinNames= (HashMap) new HashMap(skinNames).clone();
		tempClone.attributes = (HashMap)new HashMap(this.attributes).clone();
		tempClone.editEntities = (HashMap)new HashMap(this.editEntities).clone();
		
		// background cloning
		SkinImage background = this.background;
		if(background!=null)
		{
			background = (SkinImage)background.clone();
			tempClone.setBackground(background);
		}

		// module no. cloning
		tempClone.supportedPhoneSet = (HashSet)new HashSet(supportedPhoneSet).clone();

		//comm.modes cloning
		tempClone.supportedCommModesSet = (HashSet)new HashSet(supportedCommModesSet).clone();

		if(tempClone.toolBox!=null)
		{
            tempClone.toolBox = (ToolBox)toolBox.clone();
        }

	    
		// Each task is cloned and reparented to the clone before any link is re-pointed.
		if(this.children!=null)
		{
			List tempList = getChildren();
			List list= (ArrayList)new ArrayList(tempList).clone();
			for(int i=0; i<list.size(); i++)
			{
				SkinBasicData task = (SkinBasicData)list.get(i);
				SkinBasicData sk =(SkinBasicData)task.clone();
				sk.setParent(tempClone);
				list.set(i,sk);
			}
			tempClone.children = list;
		}
		
		// If a link cannot be resolved, only a message is printed and the clone is still returned;
		// links after the failing one stay as they were copied.
		try
		{
			tempClone = updateLinksInClone(tempClone);
		}catch(Exception e)
		{
			System.out.println("update links in clone failed : "+e.getMessage());
		}

	    return tempClone;
	}
	
	// Re-points every link in the clone to the clone's own tasks, groups, components, elements and parts.
	private S60Skin updateLinksInClone(S60Skin tempClone)throws SkinAppException
	{
		Debug.out(this,"inside links updation.................");
		S60Skin clone = tempClone;
		// Each link is resolved by looking up its target among the clone's non-link nodes: by name
		// for tasks, groups and components, by id for parts, and by id then name for elements. A
		// missing target, or one of the wrong type, throws SkinAppException and stops the walk.
		List tasks = clone.getChildren();
		if(tasks!=null)
		{
			for(int i=0; i<tasks.size(); i++)
			{
				SkinBasicData link;
				SkinBasicData task = (SkinBasicData)tasks.get(i);
				// A linked task is not descended into; only real tasks have their groups scanned.
				if(task.isLink())
				{
					String currTaskName = task.getLink().getName();
					SkinBasicData taskx = clone.getTask(currTaskName);
					if(taskx==null)throw new SkinAppException("The link is not found for the task : "+currTaskName);
					task.setLink(taskx);
					link = null;
				}else 
				{
					List comGroups = task.getChildren();
					if(comGroups!=null)
					{
						
						for(int j=0; j<comGroups.size(); j++)
						{
							SkinBasicData comGroup = (SkinBasicData)comGroups.get(j);
							if(comGroup.isLink())
							{
								String currComGroupName = comGroup.getLink().getName();
								SkinBasicData comGroupx = clone.getComponentGroup(currComGroupName);
								if(comGroupx==null)throw new SkinAppException("The link is not found for the componentGroup : "+currComGroupName);
								comGroup.setLink(comGroupx);
								comGroupx = null;
							}else
							{
							
								List comps = comGroup.getChildren();
								if(comps!=null)
								{
									for(int k=0; k<comps.size(); k++)
									{
										SkinBasicData comp = (SkinBasicData)comps.get(k);
										if(comp.isLink())
										{
											String currCompName = comp.getLink().getName();
											SkinBasicData compx = clone.getComponent(currCompName);
											if(compx==null)throw new SkinAppException("The link is not found for the component : "+currCompName);
											comp.setLink(compx);
											compx = null;
										}else
										{
										
											List elems = comp.getChildren();
											if(elems!=null)
											{
												for(int l=0; l<elems.size(); l++)
												{
													SkinBasicData elem = (SkinBasicData)elems.get(l);
													if(elem.isLink())
													{
														// getSkinnableEntity can also return a Part, which
														// is why the result is type-checked below.
														String currElemName1 = elem.getLink().getAttributeValue("id");
														String currElemName2 = null;
														if(currElemName1==null)
														{
															currElemName2 = elem.getLink().getAttributeValue("name");	
															currElemName1 = currElemName2; 
														}

														if(currElemName1!=null)
														{
															SkinnableEntity elemx = clone.getSkinnableEntity(currElemName1);
															if(elemx==null)throw new SkinAppException("The link is not found for the element : "+currElemName1);
															if(elemx instanceof Element){
																elem.setLink(elemx);
																elemx = null;
															}else
																throw new SkinAppException("The link found for the element : "+currElemName1+" is not of type Element");
															// continue skips the parts of a linked element; a
															// link with neither id nor name falls through, and
															// its parts are scanned.
															continue;
														}
													}
														List parts = elem.getChildren();
														if(parts!=null)
														{
															for(int m=0; m<parts.size(); m++)
															{
																SkinBasicData part = (SkinBasicData)parts.get(m);
																if(part.isLink())
																{
																	// Parts are matched only by id; a linked part
																	// without an id keeps its copied link.
																	String currPartName = (String)part.getLink().getAttributeValue("id");
																	
                                                                    if(currPartName!=null)
																	{
																		SkinnableEntity partx = clone.getSkinnableEntity(currPartName);
																		if(partx==null)throw new SkinAppException("The link is not found for the part : "+currPartName);
																		if(partx instanceof Part){
																			part.setLink(partx);
																			partx = null;
																		}else
																		throw new SkinAppException("The link found for the part : "+currPartName+" is not of type Part");
																	}
																}
															}
														}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	  return clone;
	}
	
	public Color getRGBColour(String colour)throws SkinAppException
	{
		return getRGBColour(colour, 0);
	}

	/**
	 * imageType picks which image holds the colour: 1 the preview image, 2 the edited image,
	 * anything else the base image.
	 */
	public Color getRGBColour(String colour, int imageType)throws SkinAppException
	{
		
		if(colour==null){return null;}
		colour = colour.toLowerCase();
		
		// "white" returns pure white without any lookup.
		if(colour.equalsIgnoreCase("white")){return new Color(255,255,255);}
		
		if(colour.startsWith("scroll_"))
		{
			return getScrollColour(colour, imageType);
		}
		
		// Other names are prefixed to form the entity key, so "3" becomes
		// "qsn_component_colors_cg3".
		colour = "qsn_component_colors_cg"+colour;
		SkinnableEntity colourEl = getSkinnableEntity(colour);
		if(colourEl!=null)
		{
			SkinImage image = null;
			switch(imageType)
			{
				case 1:
					image = colourEl.getPreviewImage();
					break;
				case 2:
					image = colourEl.getEditedImage();
					break;
				
				default:
					image = colourEl.getImage();
					break;
			}
			if(image!=null)
			{
				// "colourrgb" is preferred over "colouridx". Only a value starting with 0x or 0X
				// is converted, any other form yields null, and a conversion error becomes a
				// SkinAppException.
				String colourVal = image.getAttribute("colourrgb");
				if(colourVal==null)colourVal = image.getAttribute("colouridx");
				if(colourVal==null)return null;
				
				try
				{
					if(colourVal.startsWith("0x") || colourVal.startsWith("0X"))
					{
						int[] rgb = SkinAppUtils.hexToRGB(colourVal);
						return new Color(rgb[0],rgb[1],rgb[2]);
					}else
					{
                       return null;
					}
					
				}catch(Exception e)
				{
                  throw new SkinAppException("Failed in hex to RGB conversion : "+e.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * The number after "scroll_" picks one colour sampled from the gradient image of
	 * "qsn_scroll_colors"; "scroll_3" gives index 2 of the sampled list.
	 */
	private Color getScrollColour(String scrollVal, int imageType)throws SkinAppException
	{
		//first extract its number
		int scrollNo = 0;
		
		try{
		int index = scrollVal.indexOf("scroll_");
		scrollNo = Integer.parseInt(scrollVal.substring(index+"scroll_".length()));
		}catch(NumberFormatException nfe)
		{
			throw new SkinAppException("The scroll value : "+scrollVal+" is invalid");
		}
		SkinnableEntity colourEl = getSkinnableEntity("qsn_scroll_colors");
		if(colourEl==null){return null;}
		
		SkinImage image = null;
		switch(imageType)
		{
			case 1:
				image = colourEl.getPreviewImage();
				break;
			case 2:
				image = colourEl.getEditedImage();
				break;
			
			default:
				image = colourEl.getImage();
				break;
		}
		if(image!=null)
		{
			String colourFile = image.getImageFile();
			// The image file is resolved against the skin directory of the entity's root, which is
			// cast to S60Skin.
			colourFile = SkinAppUtils.makeAbsolutePath(((S60Skin)colourEl.getRoot()).getSkinDir(),colourFile);
			
			if(!new File(colourFile).exists()){throw new SkinAppException("Image holding the scroll gradient information is missing");}
			DesignAids da = colourEl.getDesignAids();
			if(da!=null && da.hasChildNodes())
			{
				
				// The first two design rectangles set the sample point: x is the distance between
				// their L values and y is half the first one's H. With L values 10 and 40 and H
				// 20, sampling is at x 30, y 10.
				DesignRect dr1 = (DesignRect)da.getChildren().get(0);
				DesignRect dr2 = (DesignRect)da.getChildren().get(1);
				
				int x = dr2.L() > dr1.L() ? dr2.L()-dr1.L() : dr1.L()-dr2.L();
				int y = dr1.H()/2;
				
				// The number of design rectangles is passed as the number of colours to sample.
				List colour = SkinappJaiUtil.getColoursList(colourFile,x,y,da.getChildren().size());
				// A number larger than the list size returns null.
				if(colour!=null && scrollNo<=colour.size())
				{
					
					return (Color)colour.get(scrollNo-1);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Null is ignored, so once a name is set it cannot be cleared.
	 */
	public void setTransferName(String name)
	{
		if(name!=null)
		this.transferName = name;
	}
	
	public String getTransferName()
	{
		// While unset, each call falls back to getName; if that is null too, the result stays
		// null.
		if(transferName == null)
		setTransferName(getName());
		return transferName;
	}

    
	private String packageName = null;
	private String transferName = null;
	
	/**
	 * Set when the theme was changed while it was read, so that it is saved once reading ends.
	 */
	public boolean savedAfterParsed = false;
	
	private String phoneModel = null;
	private String currentPhone = null;
	private String firstPhone = null;
	/**
	 * Both maps accumulate across calls to their setters, and keys already present are
	 * overwritten.
	 */
	private Map phoneFeatures = new HashMap();
	private Map soundFormat = new HashMap();
	private List itemIdFiles = null;
	private List thirdPartyIcons = null;
	private String publicKey = null;
	private String privateKey = null;
	private boolean systemSkin = false;
	private boolean drm = false;
	private boolean millionColourOption = false;
	
	/**
	 * The phone whose files are being read.
	 */
	public void setPhoneModel(String phone)
	{
		phoneModel = phone;
	}
	
	public void setCurrentPhone(String phone)
	{
		currentPhone = phone;
	}
	
	/**
	 * Only the first phone given is kept.
	 */
	public void setFirstPhone(String phone)
	{
		if(firstPhone == null)
			firstPhone = phone;
	}
	
	/**
	 * The first phone of a new theme, else the phone read last.
	 */
	public String getDefaultPhone()
	{
		return firstPhone != null ? firstPhone : currentPhone;
	}
	
	/**
	 * Adds the features of a phone: phone id to a list of attribute maps.
	 */
	public void setPhoneFeatures(Map features)
	{
		phoneFeatures.putAll(features);
	}
	
	/**
	 * Adds the sound formats of a phone: phone id to a list of format maps.
	 */
	public void setSoundFormat(Map formats)
	{
		soundFormat.putAll(formats);
	}
	
	public void setItemIdFiles(List files)
	{
		// The caller's list is kept as given, not copied.
		itemIdFiles = files;
	}
	
	/**
	 * The third-party icons: one map with "name", "id", "appuid" and "previewscreen" per element
	 * that has an "appuid" attribute, built at the first call. The live list is returned.
	 */
	public List getThirdPartyIcon()
	{
		// The cache is only filled here and never reset, so elements added later do not appear.
		if(thirdPartyIcons == null)
		{
			thirdPartyIcons = new ArrayList();
			List elements = getAllElements();
			for(int i=0; i<elements.size(); i++)
			{
				SkinBasicData element = (SkinBasicData)elements.get(i);
				if(!element.isLink() && element.getAttributeValue("appuid") != null)
				{
					Map icon = new HashMap();
					icon.put("name", element.getName());
					icon.put("id", element.getAttributeValue("id"));
					icon.put("appuid", element.getAttributeValue("appuid"));
					icon.put("previewscreen", element.getAttributeValue("previewscreen"));
					thirdPartyIcons.add(icon);
				}
			}
		}
		return thirdPartyIcons;
	}
	
	/**
	 * The skin UID is the "uid" attribute.
	 */
	public String getUID()
	{
		return getAttributeValue("uid");
	}
	
	public void setUID(String uid)
	{
		// Stored as the "uid" attribute, so clone copies it along with the attributes map.
		setAttribute("uid", uid);
	}
	
	public String getPublicKey()
	{
		return publicKey;
	}
	
	public void setPublicKey(String key)
	{
		publicKey = key;
	}
	
	public String getPrivateKey()
	{
		return privateKey;
	}
	
	public void setPrivateKey(String key)
	{
		privateKey = key;
	}
	
	public boolean getSystemSkin()
	{
		return systemSkin;
	}
	
	public void setSystemSkin(boolean value)
	{
		systemSkin = value;
	}
	
	public boolean getDRM()
	{
		return drm;
	}
	
	public void setDRM(boolean value)
	{
		drm = value;
	}
	
	public boolean getMillionColourOption()
	{
		return millionColourOption;
	}
	
	public void setMillionColourOption(boolean value)
	{
		millionColourOption = value;
	}
	
	/**
	 * The image of a skin is its background image.
	 */
	public SkinImage getImage()
	{
		return getBackGround();
	}


}
