package com.nokia.skinapp.gallery;

/** The exception occurred when image not found */
public class ImageNotFoundException extends Exception {
}
