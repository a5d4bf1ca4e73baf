/*
 * Declares an empty Activity with an empty PickerCallback interface.
 */
package com.renlania.app.image;

import android.app.Activity;

public class ImagePickerActivity extends Activity{
    public interface PickerCallback{
    }
}
