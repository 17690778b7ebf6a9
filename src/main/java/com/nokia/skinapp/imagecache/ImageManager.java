package com.nokia.skinapp.imagecache;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;

/* This class is the manager of all the image caches        *
 * cache can be of any size and type                        * 
 *                                                          */

public class ImageManager {

	public static int PLANAR_IMAGE = 0;
	public static int BUFFERED_IMAGE = 1;
	/**
	 * Each cache's handle is its position in this list. Caches are only ever appended, never
	 * removed, so a handle stays valid for the life of the class.
	 */
	private static LinkedList imageMapList = new LinkedList();
	/**
	 * Creates a cache for int index and returns this index. <br>
	 * the default cache type is belongs to PLANAR_IMAGE and the initial capacity is 150.<br>
	 */

	public static int createCache(){
		// The add and the size read happen under one lock, so the returned index is the one just
		// added even with concurrent callers. With the default capacity of 150, the cache holds at
		// most 112 entries (0.75 × 150, rounded down).
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(150, false);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}

	/**
	 * The boolean becomes ImageStorage's isFile flag. When true, entries are loaded from and
	 * checked against files on disk. When false, images only arrive through addImage(index, url,
	 * image).
	 */
	public static int createCache(boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(150, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}

	public static int createCache(int initialCapacity, boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(initialCapacity, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}

	public static int createCache(int initialCapacity, Rectangle maxImageDim, boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(initialCapacity, maxImageDim, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}//end of createCache

	public static int createCache(int initialCapacity, float scaleFactor, boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(initialCapacity, scaleFactor, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}

	public static int createCache(int initialCapacity, int imageType, Rectangle maxImageDim, boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(initialCapacity, imageType, maxImageDim, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}// end of createCache

	public static int createCache(int initialCapacity, int imageType, float scaleFactor, boolean type){
		synchronized(imageMapList){
			ImageStorage imageMap = new ImageStorage(initialCapacity, imageType, scaleFactor, type);
			imageMapList.add(imageMap);
			return imageMapList.size() - 1;
		}
	}// end of createCache

	/**
	 * There is no bounds guard here, unlike the add and get methods, so an unknown index throws
	 * IndexOutOfBoundsException. The flag is static in ImageStorage, so it applies to every cache,
	 * not just this index.
	 */
	public static void saveInTemp(int index,boolean saveInTemp){
		ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
		imageMap.isSavedInTemp(saveInTemp);
	}


	/**
	 * Adds a key-value pair into a cache using the index and the url.<br>
	 * The value is read from the URL according to the type of ImageStorage<br>
	 * @param int index
	 * @param String url
	 * @return void
	 */
	public static void addImage(int index, String url) 
	throws FileNotFoundException {

		// An unknown index is ignored silently, so callers get no signal that nothing was stored.
		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			imageMap.addImage(url);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}
	}//end of addImage

	/**
	 * Adds a key-value pair into a cache using the index and the url.<br>
	 * Associates t specified value with the specified key in this map<br>
	 * @param int index
	 * @param String url
	 * @param RenderedImage image
	 * @return void
	 * 
	 */
	public static void addImage(int index, String url, RenderedImage image) {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			imageMap.addImage(url, image);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}
	}

	/**
	 * Removes the key and its corresponding value from this cache.
	 * @param int index
	 * @param String url
	 * @return void
	 */

	public static void removeImage(int index, String url) {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			imageMap.remove(url);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}
	}//end of removeImage

	/**
	 * Returns the value to which the key is mapped in this back map,
	 * or null if the map contains no mapping for the key.
	 */
	public static RenderedImage getImage(int index, String url) 
	throws FileNotFoundException{

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			return imageMap.getImage(url);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}
		// Null comes back both for an unknown index and for an uncached url, so the caller cannot
		// tell them apart.
		return null;
	}

	/**
	 * Adds a key-value pair into the first cache using the url.
	 * @param String url
	 * @return void
	 */
	public static void addConstantImage(int index,String url) 
	throws FileNotFoundException {

		// The index argument is ignored. The constant methods always use the first cache created,
		// handle 0.
		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(0);
			imageMap.addImage(url);
		}catch(IndexOutOfBoundsException e){
			// The constant map does not exist
		}	
	}

	/**
	 * Removes the key and its corresponding value from this cache
	 * @param String url
	 * @return void
	 */
	public static void removeConstantImage(int index, String url) {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(0);
			imageMap.remove(url);
		}catch(IndexOutOfBoundsException e){
			// The constant map does not exist
		}
	}//end of removeConstantImage

	/**
	 * Returns the value to which the key is mapped in this back map,
	 * or null if the map contains no mapping for the key.
	 */
	public static RenderedImage getConstantImage(int index, String url) 
	throws FileNotFoundException{

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(0);
			return imageMap.getImage(url);
		}catch(IndexOutOfBoundsException e){
			// The constant map does not exist
		}		
		return null;
	}

	/**
	 * Clears the cache (by getting the index).<br>
	 * @param int index
	 * @return void
     */
	public static void clearCache(int index) {
		// An unknown index throws here, as it does in saveInTemp.
		ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
		imageMap.clear();
	}

	/**
	 * Reloads the cached image and updates its last modified time.<br>
	 * @param int index
	 * @param String url
	 * @return boolean
	 */
	public static boolean validateImageInCache(int index, String url) 
	throws FileNotFoundException {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			return imageMap.validateImage(url);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}
		// False means either there is no such cache or the url is not cached.
		return false;
	}

	/**
	 * Validates the image according to the specified value with the specified key in
	 * this map.<br>
	 * @param int index
	 * @param String url
	 * @param RenderedImage image
	 * @return boolean
	 */
	public static boolean validateImageInCache(int index, String url, RenderedImage image) {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			return imageMap.validateImage(url, image);
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}  
		return false; 
	}

	/**
	 * Validates the cache.<br>
	 * @param int index
	 */
	public static void validateCache(int index)
	throws FileNotFoundException {

		try{
			ImageStorage imageMap = (ImageStorage)imageMapList.get(index);
			// Iterate over all keys and validate each key
			Iterator allKeysItr = imageMap.keySet().iterator();
			// validateImage only updates entries in place and never adds or removes keys, so this
			// iterator stays valid. Every key is reread from disk, whatever its timestamp.
			while(allKeysItr.hasNext()) {
				String keyStr = (String)allKeysItr.next();
				imageMap.validateImage(keyStr);
			}
		}catch(IndexOutOfBoundsException e){
			// The index does not exist
		}            
	}
}
