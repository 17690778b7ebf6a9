/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.nokia.skinapp.gallery;

class BlockingGlassPane$1
{
}
