// Stand-in for the image library's drawable hierarchy (not the real library): no layers of its own.
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
}
