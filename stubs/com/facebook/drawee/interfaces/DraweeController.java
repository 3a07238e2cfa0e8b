// Stand-in for the image library's controller (not the real library): it names the image to show.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
