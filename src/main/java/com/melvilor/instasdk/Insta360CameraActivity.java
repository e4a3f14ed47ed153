/*
 * Declares an empty activity that inherits all its behavior from CommonAppCompatActivity.
 */
package com.melvilor.instasdk;

import com.melvilor.base.CommonAppCompatActivity;

public class Insta360CameraActivity extends CommonAppCompatActivity
{
}
